package results;

import com.calmemex.android.activity.shelves.ShelvesList;

import notification.NotificationHandler;

/** R8 lambda group: pushed events by kind; 6 is a chat message: ShelvesList asks for its counts again. */
public final class ChatNotificationHandler implements NotificationHandler {
    public final Object host;
    public final int kind;

    public ChatNotificationHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onNotification(String content) {
        switch (kind) {
            case 6:
                ((ShelvesList) host).refreshCounts();
                break;
            default:
                break;
        }
    }
}
