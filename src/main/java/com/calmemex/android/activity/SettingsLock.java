/*
 * Shows the app-lock settings held in AppState.settings: whether the lock is on, fingerprint
 * unlocking and the auto-lock interval, plus a change-password entry. Initial values are read once
 * in onCreate and pushed to the views before any listener is attached. updateLockState shows the
 * unlock section and enables change-password only while the lock is active.
 */
package com.calmemex.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.calmemex.android.R;
import com.calmemex.android.view.control.ZTextView;

import state.AppState;

import ui.ArchivedClickListener;
import ui.BaseActivity;
import ui.ColorClickListener;
import ui.CheckedChangeListener;
import ui.EditNameClickListener;
import ui.LockCheckedListener;

public class SettingsLock extends BaseActivity {
    public static final int DEFAULT_MODE = 0;
    public SwitchCompat lockSwitch;
    public SwitchCompat fingerprintSwitch;
    public ZTextView autoLockText;
    public ZTextView changePasswordView;
    public String autoLockTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_lock);

        var settings = AppState.settings;

        lockSwitch = (SwitchCompat) findViewById(R.id.lock_sw);
        fingerprintSwitch = (SwitchCompat) findViewById(R.id.fingerprint_sw);
        changePasswordView = (ZTextView) findViewById(R.id.change_password);

        // Must come after changePasswordView is assigned, since updateLockState uses it.
        updateLockState(settings.locked);

        // No change listener is attached yet, so restoring the checked states fires no callbacks.
        lockSwitch.setChecked(settings.locked);
        fingerprintSwitch.setChecked(settings.canUnlockUsingFingerprint);
        autoLockText = (ZTextView) findViewById(R.id.auto_lock_text);
        autoLockTime = settings.autoLockTime;

        // Any interval other than 1m, 5m or 10m, for example 30m, keeps the disable text.
        int r = R.string.disable;
        switch (autoLockTime) {
            case "1m":
                r = R.string.every_1_minute;
                break;
            case "5m":
                r = R.string.every_5_minute;
                break;
            case "10m":
                r = R.string.every_10_minutes;
                break;
        }

        autoLockText.setText(getString(r));

        fingerprintSwitch.setOnCheckedChangeListener(LockCheckedListener.INSTANCE);
        lockSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
        // Taps on the lock switch itself no longer toggle it; setChecked from code still changes
        // it and still reaches the listener set above.
        lockSwitch.setClickable(false);

        findViewById(R.id.auto_lock).setOnClickListener(new ColorClickListener(this, 7));
        findViewById(R.id.app_lock).setOnClickListener(new EditNameClickListener(this, 8));
        findViewById(R.id.change_password).setOnClickListener(new ArchivedClickListener(this, 4));
    }

    public final void updateLockState(boolean isLockActive) {
        findViewById(R.id.unlock_lt).setVisibility(isLockActive ? View.VISIBLE : View.GONE);
        // While inactive the entry is shown in a fixed grey and disabled, so it ignores clicks.
        changePasswordView.setTextColor(isLockActive ? Color.BLACK : Color.parseColor("#9e9e9e"));
        changePasswordView.setEnabled(isLockActive);
    }
}
