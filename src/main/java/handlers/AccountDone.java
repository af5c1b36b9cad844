package handlers;

import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.database.Settings;

import be.AppState;

/** ShelvesList's device update is answered: this version is noted, so the update is sent once a version. */
public final class AccountDone implements OnConnectDoneListener {
    public static final AccountDone INSTANCE = new AccountDone();

    private AccountDone() {
    }

    @Override
    public void onSuccessResponse(Object response, String tag) {
        Settings settings = AppState.settings;
        if (settings != null) {
            settings.appVersion = "6.3.0";
            settings.save();
        }
    }
}
