package w4;

import be.ApiRequest;

import com.calmemex.android.dialog.activity.SyncWithServer;

/** SyncWithServer's answer to a stored page of the first sync; kind picks the job. */
public final class ActivityProcessListener implements ApiRequest.Callback<Object> {
    public final SyncWithServer host;
    public final int kind;

    public ActivityProcessListener(SyncWithServer host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 7: {
                // file activities stored: the bar moves on; a page with rows asks for the next one, an empty one
                // ends the sync: the message says so and the button leaves
                int count = result == null ? 0 : (Integer) result;
                host.updateProgress(count);
                if (count > 0) {
                    host.initialController.getFileActivities(++host.initialStep);
                } else {
                    host.initialStep = 1;
                    host.messageView.setText(com.calmemex.android.R.string.sync_done);
                    host.startButton.setVisibility(android.view.View.VISIBLE);
                }
                break;
            }
            default:
                break;
        }
    }
}
