/*
 * Runs one BiometricPrompt authentication and reports its outcome a single time through
 * completion. The prompt info is fixed at construction. It allows either weak biometrics alone,
 * with the cancel text as the negative button, or weak biometrics plus the device credential, in
 * which case no negative button is set. Cancellations end as FAILURE, other error codes become an
 * AuthException carrying the error string, and complete ignores every call after the first.
 */
package app.localauth

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import java.util.concurrent.Executor

/**
 * One running authentication: builds the prompt's texts and mode, receives the prompt's callback,
 * and completes once with SUCCESS, FAILURE (the user cancelled) or an AuthException. It watches the
 * activity's lifecycle while it runs and stops watching when it completes.
 */
class AuthSession(
    val lifecycle: Lifecycle?,
    val activity: FragmentActivity,
    val options: AuthOptions,
    val strings: AuthStrings,
    val completion: (Result<Any?>) -> Unit,
    val withDeviceCredentials: Boolean,
) : BiometricPrompt.AuthenticationCallback(), Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    val executor: Executor = ContextCompat.getMainExecutor(activity)
    var prompt: BiometricPrompt? = null
    /**
     * This guards complete, so a late error after a success, or a second error, cannot call
     * completion twice.
     */
    private var completed = false

    val promptInfo: BiometricPrompt.PromptInfo = BiometricPrompt.PromptInfo.Builder()
        .setTitle(strings.signInTitle)
        .setDescription(strings.reason)
        .apply {
            if (withDeviceCredentials) {
                // The androidx PromptInfo builder rejects a negative button alongside
                // DEVICE_CREDENTIAL and requires one without it, hence the two branches.
                setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL)
            } else {
                setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                setNegativeButtonText(strings.cancelButton)
            }
        }
        .build()

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        complete(Result.success(AuthResult.SUCCESS))
    }

    /** One rejected attempt: the prompt stays up for another. */
    override fun onAuthenticationFailed() {
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        val code = when (errorCode) {
            // The user cancelling, the negative button and a system cancel all end as FAILURE and
            // return before any error code is chosen.
            BiometricPrompt.ERROR_USER_CANCELED, BiometricPrompt.ERROR_NEGATIVE_BUTTON, BiometricPrompt.ERROR_CANCELED -> {
                complete(Result.success(AuthResult.FAILURE))
                return
            }
            BiometricPrompt.ERROR_NO_BIOMETRICS -> AuthErrorCode.NOT_ENROLLED
            BiometricPrompt.ERROR_HW_NOT_PRESENT, BiometricPrompt.ERROR_HW_UNAVAILABLE -> AuthErrorCode.NO_HARDWARE
            BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL -> AuthErrorCode.NO_CREDENTIALS
            BiometricPrompt.ERROR_LOCKOUT -> AuthErrorCode.LOCKED_OUT
            BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> AuthErrorCode.PERMANENTLY_LOCKED_OUT
            else -> AuthErrorCode.UNKNOWN
        }
        // For example, ERROR_LOCKOUT becomes AuthException(LOCKED_OUT, errString), whose exception
        // message is the name LOCKED_OUT.
        complete(Result.failure(AuthException(code, errString.toString())))
    }

    private fun complete(result: Result<Any?>) {
        if (completed) return
        completed = true
        // Stops watching whichever source was given: the lifecycle when there is one, and
        // otherwise the application's activity callbacks.
        if (lifecycle != null) lifecycle.removeObserver(this)
        else activity.application.unregisterActivityLifecycleCallbacks(this)
        completion(result)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
