/*
 * Lock screen that keeps the user here until the PIN from settings is entered, and can also offer
 * a biometric prompt. The PIN view's completion callback compares the entered PIN with the stored
 * password. On a match it sets the back-press flag and calls onBackPressed, which passes to the
 * superclass only once that flag is set. The biometric prompt is shown only when settings enable
 * it and the device reports strong biometrics available.
 */
package com.calmemex.android.activity;

import android.os.Bundle;
import android.view.View;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import be.AppState;

import com.calmemex.android.R;
import com.calmemex.android.lib.lockView.IndicatorDots;
import com.calmemex.android.lib.lockView.PinLockView;

import base.BaseActivity;

import java.util.concurrent.Executor;

import pinlock.PinLockListener;

import auth.AuthCallback;

public class Lock extends BaseActivity {
    /**
     * Starts false, so the system back button does nothing until an unlock sets it.
     */
    public boolean allowBackPress = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lock);
        // the shared layout's unlock switch is the older app's Lock's; this one never reads it
        findViewById(R.id.unlock).setVisibility(View.GONE);

        // Read once at creation, so a password changed while this screen is open is not seen.
        final String password = AppState.settings.lockPassword;
        IndicatorDots dots = findViewById(R.id.indicator_dots);
        PinLockView pinLockView = findViewById(R.id.pin_lock);
        pinLockView.indicatorDots = dots;

        pinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // The right PIN allows back and leaves, as a recognised finger does; another stays.
                if (pin.equals(password)) {
                    allowBackPress = true;
                    // The flag must be set before this call, or onBackPressed would ignore it.
                    onBackPressed();
                }
            }
        });

        // When this setting is off or the check below fails, only the PIN can unlock.
        if (AppState.settings.canUnlockUsingFingerprint) {
            BiometricManager bi = BiometricManager.from(this);
            if (bi.canAuthenticate(15) == 0) { // 15 = BIOMETRIC_STRONG, 0 = success
                // The main executor delivers the prompt's results on the UI thread.
                Executor defaultExecutor = ContextCompat.getMainExecutor(this);
                AuthCallback authenticationCallback = new AuthCallback(this);

                String title = getString(R.string.auth_with_fingerprint);
                String description = getString(R.string.auth_sensor_hint);
                String negativeText = getString(R.string.unlock_with_password);

                // Negative button text is required here because device credential is not among the
                // allowed authenticators.
                BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                        .setTitle(title).setSubtitle("").setDescription(description)
                        .setNegativeButtonText(negativeText).setAllowedAuthenticators(15).build();

                // The prompt runs in the library's own fragment; its answer reaches AuthCallback.
                new BiometricPrompt(this, defaultExecutor, authenticationCallback).authenticate(promptInfo);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // When false, the back press is dropped and the activity stays open.
        if (allowBackPress) {
            super.onBackPressed();
        }
    }
}
