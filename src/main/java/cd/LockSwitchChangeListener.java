package cd;

import android.widget.CompoundButton;

import com.calmemex.android.activity.settings.SettingsLock;

/** The lock settings' lock switch (set by code only): shows or hides the unlock section with it. */
public final class LockSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsLock host;

    public LockSwitchChangeListener(SettingsLock host) {
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        host.updateUnlockState(isChecked);
    }
}
