package filelist;

import android.content.Intent;

import com.calmemex.android.Activities.Premium;
import com.calmemex.android.activity.file.FileList;

/** Posted after a voice command refused for lack of access: the paid-plan screen opens. */
public final class ShowAccessDeniedRunnable implements Runnable {
    public final FileList host;

    public ShowAccessDeniedRunnable(FileList host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.startActivity(new Intent(host, Premium.class));
    }
}
