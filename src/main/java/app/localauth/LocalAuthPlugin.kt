/*
 * Opens a message channel calmemex/local_auth/<name> for each name in CHANNELS, whose handler is a
 * LocalAuthHandler built with this plugin and the name's index as its kind. It keeps those
 * channels so that detaching from the engine can clear their handlers. The keyguard and biometric
 * managers come from the application context when the engine attaches. The activity, and its
 * lifecycle when the activity is a LifecycleOwner, are held only between activity attach and
 * detach.
 */
package app.localauth

import android.app.Activity
import android.app.KeyguardManager
import android.os.Build
import androidx.biometric.BiometricManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BasicMessageChannel
import messaging.CodecSource
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The local-authentication plugin: one message channel per LocalAuthHandler kind, the device's
 * keyguard and biometric managers, the activity that prompts run in, and the running session.
 */
class LocalAuthPlugin : FlutterPlugin, ActivityAware, PluginHost {
    var keyguardManager: KeyguardManager? = null
    var biometricSupport: BiometricManager? = null
    /**
     * This flag is shared across calls, and the end of a session sets it back to false after
     * clearing session.
     */
    val inProgress = AtomicBoolean(false)
    var activity: Activity? = null
    var lifecycleOwner: Lifecycle? = null
    var session: AuthSession? = null
    private val channels = ArrayList<BasicMessageChannel>()

    /** A PIN, pattern or password is set (read through the biometric manager from Android 11). */
    fun hasDeviceCredentials(): Boolean =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) keyguardManager?.isDeviceSecure == true
        else biometricSupport?.canAuthenticate(BiometricManager.Authenticators.DEVICE_CREDENTIAL) == BiometricManager.BIOMETRIC_SUCCESS

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val context = binding.applicationContext
        keyguardManager = context.getSystemService(KeyguardManager::class.java)
        biometricSupport = BiometricManager.from(context)
        // Each name's index becomes its handler's kind, so the order of CHANNELS matters:
        // authenticate, for example, is kind 4.
        CHANNELS.forEachIndexed { kind, name ->
            val channel = BasicMessageChannel(binding.binaryMessenger, "calmemex/local_auth/$name", CodecSource.instance)
            channel.setMessageHandler(LocalAuthHandler(this, kind))
            channels.add(channel)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channels.forEach { it.setMessageHandler(null) }
        channels.clear()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        // This is null when the activity is not a LifecycleOwner.
        lifecycleOwner = (binding.activity as? LifecycleOwner)?.lifecycle
    }

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivity() {
        activity = null
        lifecycleOwner = null
    }

    companion object {
        /** The channel of each LocalAuthHandler kind, in kind order. */
        val CHANNELS = listOf("isDeviceSupported", "deviceCanSupportBiometrics", "hasDeviceCredentials", "getEnrolledBiometrics", "authenticate")
    }
}
