package ed;

import android.app.Activity;
import android.view.View;

import be.ExportState;

import com.calmemex.android.dialog.activity.SyncWithServer;

/** SyncWithServer's button; kind picks the job. */
public final class StartClickListener implements View.OnClickListener {
    public final SyncWithServer host;
    public final int kind;

    public StartClickListener(SyncWithServer host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                // the sync is done: the dialog closes and back works again elsewhere
                ExportState.dialogOpen = false;
                host.setResult(Activity.RESULT_OK);
                host.finish();
                break;
            default:
                break;
        }
    }
}
