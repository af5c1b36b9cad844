package nd;

import com.calmemex.android.dialog.activity.ExcelDialog;

/** Shows on ExcelDialog's progress bar how many rows the export has written. */
public final class ProgressUpdater implements Runnable {

    private final ExcelDialog host;
    private final int rows;

    public ProgressUpdater(ExcelDialog host, int rows) {
        this.host = host;
        this.rows = rows;
    }

    @Override
    public void run() {
        host.progressBar.setProgress(rows);
    }
}
