package cd;

import android.widget.CompoundButton;

import be.AppState;

/** The lock settings' fingerprint switch: stores whether the lock screen offers the biometric prompt. */
public final class FingerprintSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public static final FingerprintSwitchChangeListener INSTANCE = new FingerprintSwitchChangeListener();

    private FingerprintSwitchChangeListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppState.settings.canUnlockUsingFingerprint = isChecked;
        AppState.settings.put();
        AppState.notifyChanged();
    }
}
