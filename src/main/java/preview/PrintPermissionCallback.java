/*
 * Writes the file shown in FilePreview into an A4 PDF named after its auto code, meant to run as a
 * Callable off the main thread.
 */
package preview;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import util.FileCopier;

import com.calmemex.android.activity.file.FilePreview;

/** Off the main thread: the shown file printed to a PDF in the export folder; its path, or null. */
public final class PrintPermissionCallback implements Callable<Object> {
    public final FilePreview host;

    public PrintPermissionCallback(FilePreview host) {
        this.host = host;
    }

    @Override
    public Object call() throws Exception {
        java.io.File out = new java.io.File(FileCopier.getExportDirectory(), "file-" + host.file.getAutoCode() + ".pdf");
        Document document = new Document(PageSize.A4);
        // The document is opened after the writer is attached and closed before the stream, so the
        // PDF is complete when the stream closes; any exception propagates to the caller.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            PdfWriter.getInstance(document, stream);
            document.open();
            host.writeDocument(document);
            document.close();
        }
        return out.getPath();
    }
}
