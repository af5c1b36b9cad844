package observer;

import com.calmemex.android.activity.calmemex.ShelvesCalmemexList;

import notification.NotificationHandler;

/** R8 lambda group: pushed events by kind; 8 is a calmemex list changed elsewhere: ShelvesCalmemexList asks the server again. */
public final class HashTagNotificationListener implements NotificationHandler {
    public final Object host;
    public final int kind;

    public HashTagNotificationListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onNotification(String content) {
        switch (kind) {
            case 8:
                ((ShelvesCalmemexList) host).loadZoonckans();
                break;
            default:
                break;
        }
    }
}
