/*
 * A click listener that dispatches on kind, casting host for each case. Kind 2 shows an options
 * dialog of auto-lock intervals, and the chosen key is saved to the screen and the shared
 * settings.
 */
package m6;

import android.view.View;

import com.calmemex.android.R;
import com.calmemex.android.activity.settings.SettingsLock;

import be.AppState;
import dialogs.OptionsMenuDialog;

/** Click listeners whose case is picked by kind; host is cast per case. */
public final class AutoLockClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public AutoLockClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 2: {
                // SettingsLock's auto-lock row: pick how often the app locks itself.
                SettingsLock settingsLock = (SettingsLock) host;
                OptionsMenuDialog dialog = OptionsMenuDialog.create(settingsLock);
                dialog.addItem(R.string.every_1_minute, null, "1m");
                dialog.addItem(R.string.every_5_minute, null, "5m");
                dialog.addItem(R.string.every_10_minutes, null, "10m");
                // An empty key stands for the inactive choice.
                dialog.addItem(R.string.inactive, null, "");
                // A choice is stored with put, and then notifyChanged is called so the shared
                // state announces it.
                dialog.listener = key -> {
                    settingsLock.autoLockTime = key;
                    AppState.settings.autoLockTime = key;
                    AppState.settings.put();
                    AppState.notifyChanged();
                    // The label maps the key back to its string. Any key not matched, including
                    // the empty one, shows as inactive; for example "5m" shows every_5_minute.
                    settingsLock.autoLockText.setText(settingsLock.getString(switch (key) {
                        case "1m" -> R.string.every_1_minute;
                        case "5m" -> R.string.every_5_minute;
                        case "10m" -> R.string.every_10_minutes;
                        default -> R.string.inactive;
                    }));
                };
                dialog.show();
                break;
            }
            default:
                break;
        }
    }
}
