package navigation;

import com.calmemex.android.activity.Login;
import com.calmemex.android.database.User;

/** Delayed navigation; kind picks the job, host is cast per case. */
public final class NavigateRunnable implements Runnable {
    public final Object host;
    public final int kind;

    public NavigateRunnable(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                // Login, once the account is stored: home (ShelvesList for the active account).
                User.openHome((Login) host);
                break;
            default:
                break;
        }
    }
}
