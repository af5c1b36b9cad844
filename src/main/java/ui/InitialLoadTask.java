package ui;

import java.util.concurrent.Callable;

import com.calmemex.android.activity.Splash;
import com.calmemex.android.database.Settings;

import be.AppState;

/** Background loads; kind picks the job, host is cast per case. */
public final class InitialLoadTask implements Callable<Object> {
    public final Object host;
    public final int kind;

    public InitialLoadTask(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                // Splash's full load: the stored settings, or the defaults when none are stored,
                // and the active account into AppState.
                AppState.notifyChanged();
                if (AppState.settings == null)
                    Settings.insertDefaults((Splash) host);
                AppState.refreshCurrentUser();
                return null;
            default:
                return null;
        }
    }
}
