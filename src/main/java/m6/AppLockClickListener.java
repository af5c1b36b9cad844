package m6;

import android.content.Intent;
import android.view.View;

import com.calmemex.android.activity.settings.SettingsLock;
import com.calmemex.android.dialog.activity.LockInput;

import be.AppState;

/** Click listeners whose case is picked by kind; host is cast per case. */
public final class AppLockClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public AppLockClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 3: {
                // SettingsLock's app-lock row: a locked app asks for its PIN to unlock, else a new
                // PIN is set. The switch follows the stored setting when the dialog returns.
                SettingsLock settingsLock = (SettingsLock) host;
                Intent intent = new Intent(settingsLock, LockInput.class);
                intent.putExtra("disable-lock", AppState.settings.locked);
                settingsLock.launcher.launch(intent,
                        result -> settingsLock.lockSwitch.setChecked(AppState.settings.locked));
                break;
            }
            default:
                break;
        }
    }
}
