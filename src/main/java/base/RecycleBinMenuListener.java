package base;

import com.calmemex.android.activity.calmemex.ShelvesCalmemexList;

import notification.NotificationHandler;

/** R8 lambda group: pushed events by kind; 6 is a file changed elsewhere: ShelvesCalmemexList asks the server for its lists' counts again. */
public final class RecycleBinMenuListener implements NotificationHandler {
    public final Object host;
    public final int kind;

    public RecycleBinMenuListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onNotification(String content) {
        switch (kind) {
            case 6:
                ((ShelvesCalmemexList) host).loadZoonckans();
                break;
            default:
                break;
        }
    }
}
