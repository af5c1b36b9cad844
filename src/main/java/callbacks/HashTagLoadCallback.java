package callbacks;

import com.calmemex.android.activity.Login;

import notification.NotificationHandler;

/** Pushed-event handlers; kind picks the job, host is cast per case. */
public final class HashTagLoadCallback implements NotificationHandler {
    public final Object host;
    public final int kind;

    public HashTagLoadCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onNotification(String content) {
        switch (kind) {
            case 3: {
                // Login, SMS_RECEIVED: the received code goes into the code boxes, one digit each;
                // filling the last box sends it for verification.
                Login login = (Login) host;
                if (content == null)
                    return;
                androidx.appcompat.widget.AppCompatEditText[] boxes = {login.digit1CodeEditText,
                        login.digit2CodeEditText, login.digit3CodeEditText, login.digit4CodeEditText,
                        login.digit5CodeEditText, login.digit6CodeEditText};
                for (int i = 0; i < boxes.length && i < content.length(); i++)
                    boxes[i].setText(content.substring(i, i + 1));
                break;
            }
            default:
                break;
        }
    }
}
