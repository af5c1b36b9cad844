/*
 * Shows the app-lock settings stored in AppState.settings and hands every change to separate
 * listener classes. onCreate fills the switches, the auto-lock label and the unlock section from
 * the stored values before any listener is attached, then wires the switches and rows.
 * updateUnlockState follows the lock state.
 */
package com.calmemex.android.activity.settings;

import ad.ChangePasswordClickListener;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import be.AppState;

import cd.FingerprintSwitchChangeListener;
import cd.LockSwitchChangeListener;

import com.calmemex.android.R;
import com.calmemex.android.view.control.ZTextView;

import m6.AppLockClickListener;
import m6.AutoLockClickListener;

import base.BaseActivity;

public class SettingsLock extends BaseActivity {

    public static final int defaultLockPosition = 0;

    public SwitchCompat lockSwitch, fingerprintSwitch;
    public ZTextView changePasswordText, autoLockText;
    public String autoLockTime;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_lock);

        com.calmemex.android.database.Settings settings = AppState.settings;

        lockSwitch = findViewById(R.id.lock_sw);
        fingerprintSwitch = findViewById(R.id.fingerprint_sw);
        changePasswordText = findViewById(R.id.change_password);

        // The switches are set before their listeners are attached below, so filling them from
        // storage doesn't run LockSwitchChangeListener or FingerprintSwitchChangeListener.
        updateUnlockState(settings.locked);
        lockSwitch.setChecked(settings.locked);
        fingerprintSwitch.setChecked(settings.canUnlockUsingFingerprint);

        autoLockText = findViewById(R.id.auto_lock_text);
        autoLockTime = settings.autoLockTime;
        // Maps the stored code to a label: "5m" gives every_5_minute, and any code other than 1m,
        // 5m or 10m shows inactive.
        autoLockText.setText(getString(switch (autoLockTime) {
            case "1m" -> R.string.every_1_minute;
            case "5m" -> R.string.every_5_minute;
            case "10m" -> R.string.every_10_minutes;
            default -> R.string.inactive;
        }));

        fingerprintSwitch.setOnCheckedChangeListener(FingerprintSwitchChangeListener.INSTANCE);
        lockSwitch.setOnCheckedChangeListener(new LockSwitchChangeListener(this));
        // Taps on the lock switch itself don't toggle it.
        lockSwitch.setClickable(false);

        findViewById(R.id.auto_lock).setOnClickListener(new AutoLockClickListener(this, 2));
        findViewById(R.id.app_lock).setOnClickListener(new AppLockClickListener(this, 3));
        findViewById(R.id.change_password).setOnClickListener(new ChangePasswordClickListener(this, 2));
    }

    /**
     * When status is true, the unlock section is shown and change password is black and enabled.
     * When false, the section is gone and the entry is grey and disabled.
     */
    public final void updateUnlockState(boolean status) {
        findViewById(R.id.unlock_lt).setVisibility(status ? View.VISIBLE : View.GONE);
        changePasswordText.setTextColor(status ? Color.BLACK : Color.parseColor("#9e9e9e"));
        changePasswordText.setEnabled(status);
    }

}
