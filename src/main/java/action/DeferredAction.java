package action;

import com.calmemex.android.activity.Splash;

/** Runnables posted to run after their screen's onCreate; kind picks the job, host is cast per case. */
public final class DeferredAction implements Runnable {
    public final Object host;
    public final int kind;

    public DeferredAction(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                ((Splash) host).startLoading();
                break;
            default:
                break;
        }
    }
}
