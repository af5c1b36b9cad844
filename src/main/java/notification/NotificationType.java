package notification;

/**
 * Events that the server pushes or the connection raises. The socket connection subscribes to every
 * type whose title ends in "_notify" and passes its payload to the listeners registered for it.
 */
public enum NotificationType {
    NOTIFICATION_FILE("file_notify"),
    NOTIFICATION_CALMEMEX("calmemex_notify"),
    NOTIFICATION_SHELVES("shelves_notify"),
    NOTIFICATION_REMIND("remind_notify"),
    NOTIFICATION_CHAT("chat_notify"),
    NOTIFICATION_DISTRICT("district_notify"),
    NOTIFICATION_HASHTAG("hashtag_notify"),
    KICK_USER("kick_user_notify"),
    CANCEL_UPLOAD("cancel_upload_notify"),
    SMS_RECEIVED("sms_received"),
    OFFLINE_EVENT("offline"),
    ONLINE_EVENT("online"),
    TOKEN_EXPIRED_EVENT("token_expired");

    private final String title;

    NotificationType(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
