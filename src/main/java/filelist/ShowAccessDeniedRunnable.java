package filelist;

import com.calmemex.android.activity.file.FileList;

/** Posted after a voice command refused for lack of access: the snackbar that told it goes. */
public final class ShowAccessDeniedRunnable implements Runnable {
    public final FileList host;

    public ShowAccessDeniedRunnable(FileList host) {
        this.host = host;
    }

    @Override
    public final void run() {
        if (host.snackBarView != null)
            host.snackBarView.dismiss();
    }
}
