package notification;

/** Receives the payload of a notification it was registered for, on the main thread. */
public interface NotificationHandler {
    void onNotification(String content);
}
