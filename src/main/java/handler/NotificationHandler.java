package handler;

import com.calmemex.android.activity.file.FileList;

/** Pushed-event handlers whose case is picked by kind; host is cast per case. */
public final class NotificationHandler implements notification.NotificationHandler {
    public final Object host;
    public final int kind;

    public NotificationHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onNotification(String content) {
        switch (kind) {
            case 3: {
                // FileList: a shelf changed elsewhere; its list is read again.
                ((FileList) host).loadFiles(true);
                break;
            }
            default:
                break;
        }
    }
}
