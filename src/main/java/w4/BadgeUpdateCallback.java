package w4;

import be.ApiRequest;

import com.calmemex.android.dialog.activity.SyncWithServer;

/** SyncWithServer's answer to a stored page of the first sync; kind picks the job. */
public final class BadgeUpdateCallback implements ApiRequest.Callback<Object> {
    public final SyncWithServer host;
    public final int kind;

    public BadgeUpdateCallback(SyncWithServer host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 9: {
                // files stored: the bar moves on; a page with rows asks for the next one, an empty one
                // starts the notes from their first page
                int count = result == null ? 0 : (Integer) result;
                host.updateProgress(count);
                if (count > 0) {
                    host.initialController.getFiles(++host.initialStep);
                } else {
                    host.initialStep = 1;
                    host.initialController.getReminds(host.initialStep);
                }
                break;
            }
            default:
                break;
        }
    }
}
