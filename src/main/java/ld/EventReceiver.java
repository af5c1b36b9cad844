package ld;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import notification.NotificationType;

/**
 * A local broadcast receiver for one notification type: a broadcast whose action is the type's
 * title goes to the handler.
 */
public class EventReceiver extends BroadcastReceiver {

    public interface Handler {
        void onReceive(Context context, Intent intent);
    }

    private final Handler handler;
    private final NotificationType type;

    public EventReceiver(Handler handler, NotificationType type) {
        this.handler = handler;
        this.type = type;
    }

    public static EventReceiver create(Handler handler, NotificationType type) {
        return new EventReceiver(handler, type);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (type.getTitle().equals(intent.getAction())) handler.onReceive(context, intent);
    }
}
