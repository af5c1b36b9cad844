package com.calmemex.android.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.biometric.AuthenticatorUtils;
import androidx.biometric.BiometricFragment;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricViewModel;
import androidx.biometric.t_2;
import androidx.biometric.w_2;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import be.AppState;

import com.calmemex.android.R;
import com.calmemex.android.lib.lockView.IndicatorDots;
import com.calmemex.android.lib.lockView.PinLockView;

import base.BaseActivity;

import java.util.concurrent.Executor;

import pinlock.PinLockListener;

import auth.AuthCallback;

/**
 * Lock screen with PIN entry and an optional biometric prompt. Back presses are ignored unless
 * allowBackPress is true, so the screen cannot be dismissed that way.
 */
public class Lock extends BaseActivity {
    public boolean allowBackPress = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lock);

        final String password = AppState.settings.lockPassword;
        IndicatorDots dots = findViewById(R.id.indicator_dots);
        PinLockView pinLockView = findViewById(R.id.pin_lock);
        // The PIN view draws entered digits through these dots, so it needs them before any input.
        pinLockView.indicatorDots = dots;

        pinLockView.setPinLockListener(new PinLockListener() {
        });

        // If the setting is off or strong biometrics are unavailable, no prompt is shown and only
        // PIN entry remains.
        if (AppState.settings.canUnlockUsingFingerprint) {
            BiometricManager bi = new BiometricManager(new BiometricManager.DefaultInjector(this));
            if (bi.canAuthenticate(15) == 0) { // 15 = BIOMETRIC_STRONG, 0 = success
                Object lock = content.ContextUtils.lock;
                int sdk = Build.VERSION.SDK_INT;

                final Executor defaultExecutor;
                // getMainExecutor exists only from API 28. Older devices wrap a main-looper
                // Handler instead, so callbacks run on the UI thread either way.
                if (sdk >= Build.VERSION_CODES.P) {
                    defaultExecutor = content.ContextUtils.Api28.getMainExecutor(this);
                } else {
                    Handler handler = new Handler(this.getMainLooper());
                    defaultExecutor = new os.HandlerBackedExecutor(handler);
                }

                AuthCallback authenticationCallback = new AuthCallback(this);
                if (defaultExecutor == null) {
                    throw new IllegalArgumentException("Executor must not be null.");
                }

                final FragmentManager fragmentManager = this.getSupportFragmentManager();
                // The provider is scoped to this activity, so the same view model instance
                // survives configuration changes.
                BiometricViewModel clientViewModel = new ViewModelProvider(this).get(BiometricViewModel.class);
                clientViewModel.a = defaultExecutor;
                clientViewModel.b = authenticationCallback;

                String title = getString(R.string.auth_with_fingerprint);
                String description = getString(R.string.auth_sensor_hint);
                String negativeText = getString(R.string.unlock_with_password);

                // Validate the prompt settings.
                if (TextUtils.isEmpty(title)) {
                    throw new IllegalArgumentException("Title must be set and non-empty.");
                }
                if (!AuthenticatorUtils.isSupportedCombination(15)) {
                    throw new IllegalArgumentException("Authenticator combination is unsupported on API " + sdk
                            + ": BIOMETRIC_STRONG");
                }
                // The negative button text is required when device credential is not allowed and
                // forbidden when it is. Both settings together, or neither, throw.
                boolean deviceCredentialAllowed = AuthenticatorUtils.isDeviceCredentialAllowed(15);
                if (TextUtils.isEmpty(negativeText) && !deviceCredentialAllowed) {
                    throw new IllegalArgumentException("Negative text must be set and non-empty.");
                }
                if (!TextUtils.isEmpty(negativeText) && deviceCredentialAllowed) {
                    throw new IllegalArgumentException("Negative text must not be set if device credential authentication is allowed.");
                }

                t_2 promptInfo = new t_2(title, "", description, negativeText, 15);

                // Committing a fragment transaction after onSaveInstanceState throws
                // IllegalStateException. In that case this only logs, and the PIN view stays
                // usable.
                if (fragmentManager == null) {
                    Log.e("BiometricPromptCompat", "Unable to start authentication. Client " +
                            "fragment manager was null.");
                } else if (fragmentManager.isStateSaved()) {
                    Log.e("BiometricPromptCompat", "Unable to start authentication. Called " +
                            "after onSaveInstanceState().");
                } else {
                    // An existing fragment is looked up by tag and reused, so a second one is
                    // never added.
                    BiometricFragment biometricFragment =
                            (BiometricFragment) fragmentManager
                                    .findFragmentByTag("androidx.biometric.BiometricFragment");

                    // If we need to create and attach a new fragment, do it.
                    if (biometricFragment == null) {
                        biometricFragment = new BiometricFragment();

                        androidx.fragment.app.BackStackRecord fragmentTransaction =
                                new androidx.fragment.app.BackStackRecord(fragmentManager);
                        fragmentTransaction.g(0 /* containerViewId */,
                                biometricFragment,
                                "androidx.biometric.BiometricFragment",
                                1);
                        fragmentTransaction.c();
                        fragmentManager.A(true);
                        fragmentManager.G();
                    }

                    // With no host activity, nothing is launched and PIN entry stays the only
                    // option.
                    androidx.fragment.app.FragmentActivity host = biometricFragment.m();
                    if (host == null) {
                        Log.e("BiometricFragment",
                                "Not launching prompt. Client activity was null.");
                    } else {
                        BiometricViewModel mViewModel = biometricFragment.o0;
                        mViewModel.c = promptInfo;
                        // Only API 23 to 29 get a placeholder crypto object.
                        if (sdk >= Build.VERSION_CODES.M && sdk < Build.VERSION_CODES.R) {
                            mViewModel.d = w_2.a();
                        } else {
                            mViewModel.d = null;
                        }

                        // The hint string is stored only when k0() is true, and is null otherwise.
                        final String deviceCredentialAllowedHint;
                        if (biometricFragment.k0()) {
                            deviceCredentialAllowedHint =
                                    biometricFragment.getString(
                                            R.string.confirm_device_credential_password);
                            mViewModel = biometricFragment.o0;
                        } else {
                            deviceCredentialAllowedHint =
                                    null;
                            mViewModel = biometricFragment.o0;
                        }

                        mViewModel.h = deviceCredentialAllowedHint;

                        // 255 = BIOMETRIC_WEAK
                        if (biometricFragment.k0()
                                && new BiometricManager(new BiometricManager.DefaultInjector(host)).canAuthenticate(255) != 0) {
                            biometricFragment.o0.k = true;
                            biometricFragment.m0();
                            return;
                        }

                        if (biometricFragment.o0.m) {
                            // The prompt is delayed; show it after 600 ms.
                            biometricFragment.n0.postDelayed(new BiometricFragment.g_2(biometricFragment), 600L);
                            return;
                        }

                        // Show the prompt.
                        biometricFragment.r0();
                    }
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // With the flag false the event is consumed and the activity stays in front.
        if (allowBackPress) {
            super.onBackPressed();
        }
    }
}
