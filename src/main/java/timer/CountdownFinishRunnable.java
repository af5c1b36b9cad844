package timer;

import com.calmemex.android.activity.Login;

/** Posted by a countdown's timer at zero; kind picks the job, host is cast per case. */
public final class CountdownFinishRunnable implements Runnable {
    public final Object host;
    public final int kind;

    public CountdownFinishRunnable(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                // Login: the wait is over; nothing is left to count.
                ((Login) host).countDownTextView.setText("");
                break;
            default:
                break;
        }
    }
}
