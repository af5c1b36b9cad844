package app.localauth

/** A biometric class that can authenticate on this device. */
enum class BiometricStrength { WEAK, STRONG }

/** How an authentication finished when no error stopped it. */
enum class AuthResult { SUCCESS, FAILURE }

/** Why an authentication could not run or finish. */
enum class AuthErrorCode {
    ALREADY_IN_PROGRESS,
    NO_ACTIVITY,
    NOT_FRAGMENT_ACTIVITY,
    NO_CREDENTIALS,
    NO_HARDWARE,
    NOT_ENROLLED,
    LOCKED_OUT,
    PERMANENTLY_LOCKED_OUT,
    UNKNOWN,
}

/** The Dart side's options for one authentication. */
data class AuthOptions(
    val biometricOnly: Boolean,
)

/** The texts the prompt shows. */
data class AuthStrings(
    val reason: String,
    val signInTitle: String,
    val cancelButton: String,
)

/** An authentication error, replied as [code, message, details]. */
class AuthException(val code: AuthErrorCode, val details: Any?) : Exception(code.name)
