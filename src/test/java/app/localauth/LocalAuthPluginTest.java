/*
 * Exercises the local authentication channels on a Robolectric MainActivity, setting the keyguard
 * and biometric shadows to shape the device and reading each reply's value as a list. Capability
 * queries reply a one-element list, and refusals reply a list of code, code and message. An
 * authenticate reply stays pending until the test ends the shadow prompt's session. Each operation
 * has its own channel under calmemex/local_auth/ and is called with an empty method name.
 */
package app.localauth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;

import app.testing.ChannelReply;
import engine.EngineMessenger;
import com.calmemex.android.MainActivity;
import host.HostActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

@RunWith(RobolectricTestRunner.class)
public class LocalAuthPluginTest {
    HostActivity activity;
    EngineMessenger messenger;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        messenger = activity.getEngineBinding().messenger();
    }

    /**
     * Calls the channel named by the suffix with an empty method name and waits for the reply's
     * value.
     */
    Object send(String name, Object message) throws InterruptedException {
        ChannelReply reply = new ChannelReply();
        messenger.call("calmemex/local_auth/" + name, "", message, reply);
        return reply.await().value;
    }

    /**
     * secure sets the keyguard and whether device credential joins the authenticator type;
     * biometrics sets whether the biometric manager reports it can authenticate.
     */
    void deviceState(boolean secure, boolean biometrics) {
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsDeviceSecure(secure);
        BiometricManager manager = activity.getSystemService(BiometricManager.class);
        ShadowBiometricManager shadow = Shadow.extract(manager);
        shadow.setCanAuthenticate(biometrics);
        // BIOMETRIC_STRONG is set in both states; the test expects WEAK and STRONG when both flags
        // are on and an empty list when both are off.
        shadow.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG
                | (secure ? BiometricManager.Authenticators.DEVICE_CREDENTIAL : 0));
    }

    @Test
    public void capabilityQueriesAnswerFromTheDeviceState() throws Exception {
        deviceState(true, true);
        assertEquals(List.of(true), send("isDeviceSupported", null));
        assertEquals(List.of(true), send("deviceCanSupportBiometrics", null));
        assertEquals(List.of(true), send("hasDeviceCredentials", null));
        assertEquals(List.of(List.of(BiometricStrength.WEAK, BiometricStrength.STRONG)), send("getEnrolledBiometrics", null));

        deviceState(false, false);
        assertEquals(List.of(false), send("isDeviceSupported", null));
        assertEquals(List.of(false), send("hasDeviceCredentials", null));
        assertEquals(List.of(List.of()), send("getEnrolledBiometrics", null));
    }

    ChannelReply authenticate() {
        ChannelReply reply = new ChannelReply();
        // The argument is a two-element list: options built from false, then three prompt strings.
        messenger.call("calmemex/local_auth/authenticate", "", Arrays.asList(new AuthOptions(false),
                new AuthStrings("Open the files", "Sign in", "Cancel")), reply);
        // Idling the main looper lets the prompt be shown, so the shadow has a current session for
        // the test to end.
        shadowOf(activity.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void authenticationRepliesThePromptsOutcomeAndRefusesASecondAtOnce() throws Exception {
        deviceState(true, true);
        ChannelReply first = authenticate();
        // A second authenticate while the first prompt is open replies at once with
        // ALREADY_IN_PROGRESS and a null message, leaving the first reply pending.
        assertEquals(Arrays.asList("ALREADY_IN_PROGRESS", "ALREADY_IN_PROGRESS", null), authenticate().await().value);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertEquals(List.of(AuthResult.SUCCESS), first.await().value);

        ChannelReply cancelled = authenticate();
        // A user cancel comes back as a plain FAILURE result, while the lockout below becomes an
        // error list carrying the prompt's message.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "cancelled");
        assertEquals(List.of(AuthResult.FAILURE), cancelled.await().value);

        ChannelReply locked = authenticate();
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "too many");
        assertEquals(Arrays.asList("LOCKED_OUT", "LOCKED_OUT", "too many"), locked.await().value);
    }

    @Test
    public void authenticationWithoutCredentialsIsRefused() throws Exception {
        deviceState(false, false);
        assertEquals(Arrays.asList("NO_CREDENTIALS", "NO_CREDENTIALS", null), authenticate().await().value);
    }
}
