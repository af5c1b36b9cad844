/*
 * Checks the PIN lock: LockInput saves a PIN into PairStore and starts Lock, which finishes only
 * when the stored PIN is typed on its keypad.
 */
package com.calmemex.android.g3home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.calmemex.android.Activities.Lock;
import com.calmemex.android.Activities.LockInput;
import com.calmemex.android.R;
import com.calmemex.android.lib.lockView.PinLockView;
import com.calmemex.android.utils.PairStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** g3's PIN lock: LockInput sets the PIN and opens Lock, which only a correct PIN leaves. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    @Test
    public void pinIsSetAndUnlocksWhileAWrongPinIsRefused() {
        LockInput input = Robolectric.buildActivity(LockInput.class).setup().get();
        ((EditText) input.findViewById(R.id.password)).setText("12345");
        ((EditText) input.findViewById(R.id.repeat_password)).setText("1234");
        input.findViewById(R.id.insert).performClick();
        assertEquals("true", PairStore.get("is_lock", input).getValue());
        assertEquals("a fifth digit is not taken", "1234", PairStore.get("lock_password", input).getValue());
        assertEquals(Lock.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());
        // LockInput finishes once it has started Lock.
        assertTrue(input.isFinishing());

        ActivityController<Lock> controller = Robolectric.buildActivity(Lock.class).setup();
        Lock lock = controller.get();
        PinLockView keypad = lock.findViewById(R.id.pin_lock);
        // Four wrong digits, the stored PIN reversed.
        for (String key : new String[]{"4", "3", "2", "1"})
            keypad.press(key);
        // Back after a wrong PIN must not close the lock.
        lock.onBackPressed();
        assertFalse("a wrong PIN keeps the lock", lock.isFinishing());

        // Clears the digits typed so far, so the next four form a fresh attempt.
        keypad.resetPinLockView();
        for (String key : new String[]{"1", "2", "3", "4"})
            keypad.press(key);
        assertTrue("the right PIN leaves the lock", lock.isFinishing());
        // Unlocking leaves the lock turned on.
        assertEquals("true", PairStore.get("is_lock", lock).getValue());
    }

    @Test
    public void mismatchedOrShortPinsAreNotSaved() {
        // The same screen takes two failed attempts in a row.
        LockInput input = Robolectric.buildActivity(LockInput.class).setup().get();
        ((EditText) input.findViewById(R.id.password)).setText("1234");
        ((EditText) input.findViewById(R.id.repeat_password)).setText("1235");
        input.findViewById(R.id.insert).performClick();
        ((EditText) input.findViewById(R.id.password)).setText("123");
        ((EditText) input.findViewById(R.id.repeat_password)).setText("123");
        input.findViewById(R.id.insert).performClick();
        // Neither attempt stores a PIN or starts Lock.
        assertNull(PairStore.get("lock_password", input));
        assertNull(shadowOf(input).getNextStartedActivity());
    }
}
