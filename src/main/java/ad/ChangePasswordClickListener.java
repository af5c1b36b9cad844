package ad;

import android.content.Intent;
import android.view.View;

import com.calmemex.android.activity.settings.SettingsLock;
import com.calmemex.android.dialog.activity.LockInput;

/** Click listeners whose case is picked by kind; host is cast per case. */
public final class ChangePasswordClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public ChangePasswordClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 2: {
                // SettingsLock's change-password row: sets a new PIN.
                SettingsLock settingsLock = (SettingsLock) host;
                settingsLock.launcher.launch(new Intent(settingsLock, LockInput.class));
                break;
            }
            default:
                break;
        }
    }
}
