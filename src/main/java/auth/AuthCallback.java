package auth;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import com.calmemex.android.activity.Lock;

/** Hears the lock screen's biometric prompt: a recognised finger unlocks, anything else leaves the PIN keypad. */
public class AuthCallback extends BiometricPrompt.AuthenticationCallback {

    public final Lock host;

    public AuthCallback(Lock host) {
        this.host = host;
    }

    @Override
    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        host.finish();
    }
}
