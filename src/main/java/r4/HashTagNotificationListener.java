package r4;

import com.calmemex.android.activity.HashTagList;

import notification.NotificationHandler;
import com.calmemex.android.dialog.activity.SyncWithServer;

/** HashTagList's pushed change notice: the list reloads from storage. */
public final class HashTagNotificationListener implements NotificationHandler, be.ApiRequest.Callback<Object> {
    public final Object host;
    public final int kind;

    public HashTagNotificationListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onNotification(String content) {
        if (kind == 2)
            ((HashTagList) host).loadHashTags("");
    }

    /** SyncWithServer's answer to a stored page of contacts: a page with rows asks for the next one, an empty one
     *  starts the calmemex lists from their first page. */
    public final void onResult(Object result) {
        if (kind == 10) {
            SyncWithServer sync = (SyncWithServer) host;
            int count = result == null ? 0 : (Integer) result;
            sync.updateProgress(count);
            if (count > 0) {
                sync.initialController.getContacts(++sync.initialStep);
            } else {
                sync.initialStep = 1;
                sync.initialController.getZoonckans(sync.initialStep);
            }
        }
    }
}
