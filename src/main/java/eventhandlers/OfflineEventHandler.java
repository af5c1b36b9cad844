package eventhandlers;

import com.calmemex.android.activity.file.File;

import notification.NotificationHandler;

/** Pushed events a screen listens to; kind picks the case, host is cast per case. */
public final class OfflineEventHandler implements NotificationHandler {
    public final Object host;
    public final int kind;

    public OfflineEventHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onNotification(String content) {
        switch (kind) {
            case 5:
                // File form: the connection is lost, so no answer comes for a sent form; submit
                // is free again.
                ((File) host).runOnUiThread(() -> ((File) host).setSubmitState(true));
                break;
            default:
                break;
        }
    }
}
