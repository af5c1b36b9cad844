package listener;

import com.calmemex.android.activity.Splash;

/** Delayed runnables; kind picks the job, host is cast per case. */
public final class ClickRunnable implements Runnable {
    public final Object host;
    public final int kind;

    public ClickRunnable(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                // Splash retries leaving once its logo animation has stopped.
                ((Splash) host).navigateNext();
                break;
            default:
                break;
        }
    }
}
