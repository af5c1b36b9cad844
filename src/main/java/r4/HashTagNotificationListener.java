package r4;

import com.calmemex.android.activity.HashTagList;

import notification.NotificationHandler;

/** HashTagList's pushed change notice: the list reloads from storage. */
public final class HashTagNotificationListener implements NotificationHandler {
    public final HashTagList host;
    public final int kind;

    public HashTagNotificationListener(HashTagList host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onNotification(String content) {
        if (kind == 2)
            host.loadHashTags("");
    }
}
