package m6;

import android.view.WindowManager;

import com.calmemex.android.R;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.dialog.activity.ExcelDialog;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import be.ExportState;
import be.UiUtils;

/**
 * ExcelDialog's background exports, by kind: 3 = the user's files, one sheet for each property
 * type (the "property" toggles, as the file lists show them).
 */
public final class FilesExportTask implements Runnable {

    private final ExcelDialog host;
    private final int kind;

    public FilesExportTask(ExcelDialog host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                List<BaseToggle> propertyTypes = BaseToggle.findByTitle("property");
                int rows = 0;
                for (BaseToggle type : propertyTypes)
                    rows += com.calmemex.android.database.File.listOwnFiles(type.key).size();
                begin(host, rows);
                Workbook workbook = new HSSFWorkbook();
                for (int i = 0; i < propertyTypes.size() && !host.cancelRequested; i++)
                    host.writeFilesSheet(workbook, propertyTypes.get(i));
                finish(host, workbook, "files");
                break;
            }
        }
    }

    /** The progress bar counts the rows to write; the screen stays on (busy) until the export ends. */
    static void begin(ExcelDialog dialog, int rows) {
        dialog.rowCount = 0;
        dialog.runOnUiThread(() -> {
            dialog.progressBar.setMax(rows);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        });
    }

    /** Writes the workbook to an .xls file and hands it to saveExportedFile; a cancelled export writes nothing. */
    static void finish(ExcelDialog dialog, Workbook workbook, String name) {
        if (dialog.cancelRequested)
            return;
        try {
            dialog.fileName = name + "_" + System.currentTimeMillis() + ".xls";
            File file = new File(dialog.getExternalFilesDir(null), dialog.fileName);
            try (OutputStream out = new FileOutputStream(file)) {
                workbook.write(out);
            }
            workbook.close();
            dialog.filePath = file.getAbsolutePath();
            dialog.runOnUiThread(() -> ExcelDialog.saveExportedFile(dialog));
        } catch (Exception e) {
            e.printStackTrace();
            dialog.runOnUiThread(() -> {
                ExportState.inProgress = false;
                UiUtils.endBusyState(dialog);
                UiUtils.showToast(R.string.generic_error, dialog);
                dialog.finish();
            });
        }
    }
}
