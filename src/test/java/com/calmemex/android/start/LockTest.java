package com.calmemex.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.View;

import com.calmemex.android.R;
import com.calmemex.android.activity.Lock;
import com.calmemex.android.activity.settings.SettingsLock;
import com.calmemex.android.database.Settings;
import com.calmemex.android.dialog.activity.LockInput;
import com.calmemex.android.lib.lockView.PinLockView;
import com.calmemex.android.view.control.ZInputView;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import be.AppState;

/** The app lock: a PIN set through the lock settings, checked by LockInput, and the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    @Before
    public void setUp() {
        // objectbox-linux serves only an x86_64 native library (GUIDE.md, "ObjectBox and Arm").
        String arch = System.getProperty("os.arch");
        Assume.assumeTrue(arch.equals("amd64") || arch.equals("x86_64"));
        assertNotNull("App opens the BoxStore", AppState.boxStore);
        Settings.insertDefaults(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (AppState.boxStore != null)
            AppState.boxStore.close();
    }

    private static LockInput lockInput(Intent intent, String password, String repeat) {
        LockInput dialog = Robolectric.buildActivity(LockInput.class, intent).setup().get();
        ((ZInputView) dialog.findViewById(R.id.password)).setText(password);
        ((ZInputView) dialog.findViewById(R.id.repeat_password)).setText(repeat);
        dialog.findViewById(R.id.btn).performClick();
        return dialog;
    }

    @Test
    public void pinIsSetThroughSettingsThenOnlyTheRightPinUnlocks() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<SettingsLock> settingsController = Robolectric.buildActivity(SettingsLock.class).setup();
        SettingsLock settings = settingsController.get();
        assertFalse(settings.lockSwitch.isChecked());
        assertEquals(View.GONE, settings.findViewById(R.id.unlock_lt).getVisibility());

        // The app-lock row asks for a new PIN while the app is unlocked.
        settings.findViewById(R.id.app_lock).performClick();
        Intent setIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(LockInput.class.getName(), setIntent.getComponent().getClassName());
        assertFalse(setIntent.getBooleanExtra("disable-lock", true));

        // A repeat that differs is refused.
        LockInput refused = lockInput(setIntent, "1234", "1243");
        assertFalse(refused.isFinishing());
        assertEquals(context.getString(R.string.lock_password_mismatch), ShadowToast.getTextOfLatestToast());
        assertFalse(AppState.settings.locked);

        // A PIN the keypad can't type: too short is refused, a fifth digit is not taken.
        LockInput shortPin = lockInput(setIntent, "12", "12");
        assertFalse(shortPin.isFinishing());
        assertEquals(context.getString(R.string.lock_password_short), ShadowToast.getTextOfLatestToast());
        assertFalse(AppState.settings.locked);

        LockInput set = lockInput(setIntent, "12345", "1234");
        assertTrue(set.isFinishing());
        assertTrue(AppState.settings.locked);
        assertEquals("1234", AppState.settings.lockPassword);
        // Back on the settings screen the switch follows the stored setting.
        shadowOf(settings).receiveResult(setIntent, android.app.Activity.RESULT_OK, null);
        assertTrue(settings.lockSwitch.isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.unlock_lt).getVisibility());

        // Now the row asks for the PIN to unlock: a wrong one is refused, the right one unlocks.
        settings.findViewById(R.id.app_lock).performClick();
        Intent unlockIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertTrue(unlockIntent.getBooleanExtra("disable-lock", false));

        LockInput wrong = lockInput(unlockIntent, "9999", "");
        assertEquals(View.GONE, wrong.findViewById(R.id.repeat_password).getVisibility());
        assertFalse(wrong.isFinishing());
        assertEquals(context.getString(R.string.lock_password_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(AppState.settings.locked);

        LockInput right = lockInput(unlockIntent, "1234", "");
        assertTrue(right.isFinishing());
        assertFalse(AppState.settings.locked);
    }

    @Test
    public void lockScreenPassesOnTheRightPinOrTheFingerprint() {
        AppState.settings.locked = true;
        AppState.settings.lockPassword = "1234";
        AppState.settings.canUnlockUsingFingerprint = false;
        Lock plain = Robolectric.buildActivity(Lock.class).setup().get();
        PinLockView keypad = plain.findViewById(R.id.pin_lock);
        assertNotNull(keypad);
        // the older app's unlock switch in the shared layout is not shown here
        assertEquals(View.GONE, plain.findViewById(R.id.unlock).getVisibility());
        for (char digit : "1243".toCharArray())
            keypad.press(String.valueOf(digit));
        plain.onBackPressed();
        // A wrong PIN leaves the screen locked, back included; the right one passes it.
        assertFalse(plain.isFinishing());
        for (String key : new String[]{"⌫", "⌫", "3", "4"})
            keypad.press(key);
        assertTrue(plain.isFinishing());
        assertNull(plain.getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));

        // With the fingerprint allowed and a strong sensor enrolled, the biometric prompt opens.
        AppState.settings.canUnlockUsingFingerprint = true;
        ShadowBiometricManager sensor = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        sensor.setCanAuthenticate(true);
        sensor.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        Lock withFinger = Robolectric.buildActivity(Lock.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        // A recognised finger passes the lock screen.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        ShadowLooper.idleMainLooper();
        assertTrue(withFinger.isFinishing());
    }
}
