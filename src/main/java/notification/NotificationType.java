package notification;

/**
 * Events the app broadcasts locally; a title ending in "_notify" is also a server push event that
 * the connection subscribes to.
 */
public enum NotificationType {
    ONLINE_EVENT("online_event"),
    OFFLINE_EVENT("offline_event"),
    TOKEN_EXPIRED_EVENT("token_expired_event"),
    KICK_USER("kick_user"),
    CANCEL_UPLOAD("cancel_upload"),
    SMS_RECEIVED("sms_received"),
    NOTIFICATION_FILE("file_notify"),
    NOTIFICATION_SHELVES("shelves_notify"),
    NOTIFICATION_CALMEMEX("calmemex_notify"),
    NOTIFICATION_REMIND("remind_notify"),
    NOTIFICATION_HASHTAG("hashtag_notify"),
    NOTIFICATION_DISTRICT("district_notify"),
    NOTIFICATION_CHAT("chat_notify");

    private final String title;

    NotificationType(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
