package listener;

import com.calmemex.android.activity.calmemex.ShelvesCalmemexList;

import notification.NotificationHandler;

/** R8 lambda group: pushed events by kind; 8 is a shelf changed elsewhere: ShelvesCalmemexList redraws it from the store. */
public final class ProfileStartHandler implements NotificationHandler {
    public final Object host;
    public final int kind;

    public ProfileStartHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onNotification(String content) {
        switch (kind) {
            case 8:
                ((ShelvesCalmemexList) host).refreshShelf();
                break;
            default:
                break;
        }
    }
}
