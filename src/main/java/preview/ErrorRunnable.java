package preview;

import com.calmemex.android.activity.file.FilePreview;

/** The voice assistant's error message is taken away after it was shown. */
public final class ErrorRunnable implements Runnable {
    public final FilePreview host;

    public ErrorRunnable(FilePreview host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.snackbar != null)
            host.snackbar.dismiss();
    }
}
