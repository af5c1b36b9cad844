/*
 * Serves local-authentication requests. The constructor's kind picks what handle does: kinds 0 to
 * 3 answer capability questions at once through wrapResult, and any other kind starts a prompt.
 * The prompt path checks its preconditions in a fixed order and sets the plugin's inProgress flag.
 * It then stores a new AuthSession on the plugin, ties that session to a lifecycle and shows the
 * prompt.
 */
package app.localauth

import android.os.Build
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.audio.AudioStreamHolder
import app.callerid.SessionCallback
import app.documents.DocumentUtils
import app.messaging.MessageHandler
import app.methods.MethodResultWrapper
import androidx.biometric.BiometricPrompt as AuthPrompt

class LocalAuthHandler(
    val plugin: PluginHost,
    val kind: Int,
) : MessageHandler {

    override fun handle(data: Any?, reply: AudioStreamHolder) {
        when (kind) {
            // True if the keyguard reports a secure device or weak biometrics can authenticate
            // now; authenticate applies the same test before it starts.
            0 -> reply.reply(wrapResult {
                (plugin as LocalAuthPlugin).let {
                    val km = it.keyguardManager
                    km!=null && km.isDeviceSecure || it.biometricSupport?.canAuthenticate(BIOMETRIC_WEAK) == BIOMETRIC_SUCCESS
                }
            })
            1 -> reply.reply(wrapResult {
                val biometricSupport = (plugin as LocalAuthPlugin).biometricSupport
                // Reports only whether hardware is present, so a result such as none enrolled
                // still gives true; a null biometricSupport gives false.
                biometricSupport != null && biometricSupport.canAuthenticate(BIOMETRIC_WEAK) != BIOMETRIC_ERROR_NO_HARDWARE
            })
            2 -> reply.reply(wrapResult {
                (plugin as LocalAuthPlugin).hasDeviceCredentials()
            })
            3 -> reply.reply(wrapResult {
                (plugin as LocalAuthPlugin).biometricSupport?.run {
                    ArrayList<BiometricStrength?>().apply {
                        if (canAuthenticate(BIOMETRIC_WEAK) == BIOMETRIC_SUCCESS) {
                            add(BiometricStrength.WEAK)
                        }
                        if (canAuthenticate(BIOMETRIC_STRONG) == BIOMETRIC_SUCCESS) {
                            add(BiometricStrength.STRONG)
                        }
                    }
                }
            })

            else -> {
                // Expects options at index 0 and strings at index 1; any other shape fails its
                // cast here, outside wrapResult.
                val list = data as List<*>
                authenticate(
                    list[0] as AuthOptions, list[1] as AuthStrings,
                    MethodResultWrapper(reply, 3)
                )
            }
        }
    }

    // Wraps a value as a one-element reply, or a thrown error as its name, text and details
    private inline fun wrapResult(block: () -> Any?): List<Any?> =
        try {
            listOf(block())
        } catch (e: Throwable) {
            listOf(
                e.javaClass.simpleName,
                e.toString(),
                "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e),
            )
        }

    private fun authenticate(
        options: AuthOptions,
        strings: AuthStrings,
        callback: MethodResultWrapper,
    ) {
        (plugin as LocalAuthPlugin).run {
            // Each failed check completes the callback and returns before inProgress is set, so a
            // rejected call leaves the flag unchanged; a call made while one is already running is
            // refused first.
            with(inProgress) {
                if (get()) {
                    DocumentUtils.complete(callback, AuthException(AuthErrorCode.ALREADY_IN_PROGRESS, null))
                    return
                }
            }
            val activity = activity
            if (activity == null || activity.isFinishing) {
                DocumentUtils.complete(callback, AuthException(AuthErrorCode.NO_ACTIVITY, null))
                return
            }
            if (activity !is FragmentActivity) {
                DocumentUtils.complete(callback, AuthException(AuthErrorCode.NOT_FRAGMENT_ACTIVITY, null))
                return
            }
            val km = keyguardManager
            if (!(km != null && km.isDeviceSecure || biometricSupport?.canAuthenticate(BIOMETRIC_WEAK) == BIOMETRIC_SUCCESS)) {
                DocumentUtils.complete(callback, AuthException(AuthErrorCode.NO_CREDENTIALS, null))
                return
            }
            inProgress.set(true)
            val sessionCallback = SessionCallback(this, callback, 17)
            val lifecycle = lifecycleOwner
            // Device credentials are allowed unless biometricOnly is set; below API 30 (R) this
            // follows a secure keyguard, and from R on it follows
            // canAuthenticate(DEVICE_CREDENTIAL).
            val authSession = AuthSession(
                lifecycle,
                activity,
                options,
                strings,
                sessionCallback,
                withDeviceCredentials = !options.biometricOnly && if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) keyguardManager?.run { isDeviceSecure } == true
                else biometricSupport?.canAuthenticate(DEVICE_CREDENTIAL) == BIOMETRIC_SUCCESS
            )
            session = authSession
            // With a lifecycle owner the session observes it; without one, the session is
            // registered through the application for every activity's lifecycle events.
            if (lifecycle != null) {
                lifecycle.addObserver(authSession)
            } else {
                activity.application.registerActivityLifecycleCallbacks(authSession)
            }
            // The prompt uses the session's executor and the session as its callback, and it is
            // stored on the session before authenticate runs.
            AuthPrompt(activity, authSession.executor, authSession)
                .also { authSession.prompt = it }
                .authenticate(authSession.promptInfo)
        }
    }

    /**
     * Plain-int flags and result codes that are passed to canAuthenticate or compared with what it
     * returns.
     */
    companion object {
        private const val BIOMETRIC_SUCCESS = 0
        private const val BIOMETRIC_ERROR_NO_HARDWARE = 12
        private const val BIOMETRIC_STRONG = 15
        private const val BIOMETRIC_WEAK = 255
        private const val DEVICE_CREDENTIAL = 32768
    }
}
