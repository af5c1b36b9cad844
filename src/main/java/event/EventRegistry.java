package event;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import notification.NotificationHandler;
import notification.NotificationType;

/**
 * A screen's listeners for pushed events. While it is neither paused nor cancelled, {@link #dispatch}
 * hands each event to the handlers registered for its type, on the main thread.
 */
public class EventRegistry {

    private static final List<EventRegistry> LIVE = new CopyOnWriteArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final Activity activity;
    private final Map<NotificationType, List<NotificationHandler>> handlers = new EnumMap<>(NotificationType.class);
    private boolean paused;

    public EventRegistry(Activity activity) {
        this.activity = activity;
        LIVE.add(this);
    }

    public void register(NotificationType type, NotificationHandler handler) {
        List<NotificationHandler> list = handlers.get(type);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(type, list);
        }
        list.add(handler);
        if (!LIVE.contains(this))
            LIVE.add(this);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Drops every handler; the registry receives nothing more. */
    public void cancel() {
        handlers.clear();
        LIVE.remove(this);
    }

    /** Passes a pushed event to every live, unpaused registry that has handlers for its type. */
    public static void dispatch(NotificationType type, String content) {
        MAIN.post(() -> {
            for (EventRegistry registry : LIVE) {
                List<NotificationHandler> list = registry.handlers.get(type);
                if (registry.paused || list == null)
                    continue;
                for (NotificationHandler handler : new ArrayList<>(list))
                    handler.onNotification(content);
            }
        });
    }
}
