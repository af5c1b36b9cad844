package cd;

import com.calmemex.android.activity.settings.SettingsForm;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.database.User;

/**
 * SettingsForm's server answers: once the server has the form setting, the fields hidden in it
 * are stored on the account, so the file forms leave them out, and the screen closes.
 */
public final class FormConnectListener implements OnConnectDoneListener {
    public final SettingsForm host;

    public FormConnectListener(SettingsForm host) {
        this.host = host;
    }

    @Override
    public final void onSuccessResponse(Object response, String event) {
        if (!event.equals("account_setting")) return;
        User user = User.getCurrentUser();
        user.invisibleToggles.clear();
        user.invisibleToggles.addAll(host.formView.invisibleToggles);
        user.save();
        host.finish();
    }
}
