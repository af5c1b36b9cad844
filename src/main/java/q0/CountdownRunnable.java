/*
 * Runs export work for a dialog off the main thread, the case picked by kind. Kind 5 writes every
 * stored Contact as a vCard 3.0 file into the app's external files folder, then switches the
 * dialog from its progress view to its done view on the UI thread. The file's name and path are
 * stored on the dialog.
 */
package q0;

import android.view.View;

import com.calmemex.android.R;
import com.calmemex.android.database.Contact;
import com.calmemex.android.dialog.activity.VcfDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import be.UiUtils;
import md.BaseEntity;

/** Background work started by the export dialogs, by kind: 5 = VcfDialog writes the stored contacts to a .vcf. */
public final class CountdownRunnable implements Runnable {

    private final Object host;
    private final int kind;

    public CountdownRunnable(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                writeVcf((VcfDialog) host);
                break;
        }
    }

    private static void writeVcf(VcfDialog dialog) {
        try {
            // The name is set before writing, so it holds the new name even if writing fails.
            dialog.vcfFileName = "contacts_" + System.currentTimeMillis() + ".vcf";
            File file = new File(dialog.getExternalFilesDir(null), dialog.vcfFileName);
            try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                for (Contact contact : BaseEntity.findAll(Contact.class)) {
                    // Lines end in CRLF as vCard requires; a missing name is written empty, and N
                    // puts the whole name in its first part.
                    out.write("BEGIN:VCARD\r\nVERSION:3.0\r\n");
                    String name = contact.fullName == null ? "" : contact.fullName;
                    out.write("FN:" + name + "\r\nN:" + name + ";;;;\r\n");
                    // Mobiles are written as CELL and phones as HOME; null or empty numbers are
                    // skipped.
                    for (String number : new String[]{contact.mobile, contact.secondaryMobile})
                        if (number != null && !number.isEmpty())
                            out.write("TEL;TYPE=CELL:" + number + "\r\n");
                    for (String number : new String[]{contact.phone, contact.secondaryPhone})
                        if (number != null && !number.isEmpty())
                            out.write("TEL;TYPE=HOME:" + number + "\r\n");
                    out.write("END:VCARD\r\n");
                }
            }
            // The path is set only after the writer has closed, so the done view is shown only
            // once the whole file is written.
            dialog.vcfFilePath = file.getAbsolutePath();
            dialog.runOnUiThread(() -> {
                dialog.progressLayout.setVisibility(View.GONE);
                dialog.doneLayout.setVisibility(View.VISIBLE);
            });
        } catch (Exception e) {
            // Any failure shows a generic error and closes the dialog.
            e.printStackTrace();
            dialog.runOnUiThread(() -> {
                UiUtils.showToast(R.string.generic_error, dialog);
                dialog.finish();
            });
        }
    }
}
