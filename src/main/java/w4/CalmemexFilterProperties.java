package w4;

import be.ApiRequest;

import com.calmemex.android.dialog.activity.SyncWithServer;

/** SyncWithServer's answer to a stored page of the first sync; kind picks the job. */
public final class CalmemexFilterProperties implements ApiRequest.Callback<Object> {
    public final SyncWithServer host;
    public final int kind;

    public CalmemexFilterProperties(SyncWithServer host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 8: {
                // shelves stored: the bar moves on; a page with rows asks for the next one, an empty one
                // starts the files from their first page
                int count = result == null ? 0 : (Integer) result;
                host.updateProgress(count);
                if (count > 0) {
                    host.initialController.getShelvesList(++host.initialStep);
                } else {
                    host.initialStep = 1;
                    host.initialController.getFiles(host.initialStep);
                }
                break;
            }
            default:
                break;
        }
    }
}
