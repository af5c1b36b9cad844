package timer;

import com.calmemex.android.activity.Login;

/** Posted by a countdown's timer to its screen's thread; kind picks the job, host is cast per case. */
public final class CountdownTickRunnable implements Runnable {
    public final Object host;
    public final int kind;

    public CountdownTickRunnable(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                // Login: the seconds left before a resend.
                Login login = (Login) host;
                login.countDownTextView.setText(String.valueOf(login.countDown));
                break;
            }
            default:
                break;
        }
    }
}
