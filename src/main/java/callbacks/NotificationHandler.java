package callbacks;

import com.calmemex.android.activity.taskAndNote.RemindList;

import java.util.Objects;

/** A pushed event for the screen in front. */
public final class NotificationHandler implements notification.NotificationHandler {

    public final Object host;
    public final int kind;

    public NotificationHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onNotification(String content) {
        switch (kind) {
            case 6: {
                // a note changed on the server: the notes and their count are loaded again
                RemindList list = (RemindList) host;
                list.reloadList(Objects.requireNonNull(list.searchInput.getText()).toString(), true);
                list.refreshReminders();
                break;
            }
        }
    }
}
