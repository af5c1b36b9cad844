package actions;

import com.calmemex.android.activity.shelves.ShelvesList;
import com.calmemex.android.database.Shelves;

import notification.NotificationHandler;

/** R8 lambda group: pushed events by kind; 5 is a shelf changed elsewhere: ShelvesList shows the stored shelves again. */
public final class BadgeUpdateCallback implements NotificationHandler {
    public final Object host;
    public final int kind;

    public BadgeUpdateCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onNotification(String content) {
        switch (kind) {
            case 5:
                ((ShelvesList) host).setShelves(Shelves.findForCurrentUser());
                break;
            default:
                break;
        }
    }
}
