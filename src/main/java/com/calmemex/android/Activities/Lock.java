/*
 * Full-screen PIN gate that cannot be left with the back key until the correct PIN is entered. The
 * expected PIN is read once from PairStore under "lock_password" when the screen is created. The
 * PIN view reports a finished entry to onComplete, which compares it with that value. On a match,
 * an optional switch also turns the lock off by storing "false" under "is_lock", and the screen
 * then closes itself through its own back handling.
 */
package com.calmemex.android.Activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.widget.SwitchCompat;

import com.calmemex.android.Items.PairItem;
import com.calmemex.android.R;
import com.calmemex.android.lib.lockView.IndicatorDots;
import pinlock.PinLockListener;
import com.calmemex.android.lib.lockView.PinLockView;
import com.calmemex.android.utils.PairStore;

public class Lock extends BaseActivity {

    /**
     * Set only after a matching PIN; until then onBackPressed ignores the back key.
     */
    private boolean unlocked = false;
    private SwitchCompat unlockSwitch;

    @Override
    public void onBackPressed() {
        if(unlocked){
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        unlockSwitch = findViewById(R.id.unlock);

        // Read once here, so a password changed while this screen is open is not picked up.
        final String password = PairStore.get("lock_password", this).getValue();

        IndicatorDots mIndicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);
        PinLockView mPinLockView = (PinLockView) findViewById(R.id.pin_lock);
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // A wrong PIN falls through and does nothing, so the user stays on this screen.
                if(pin.equals(password)){
                    if(unlockSwitch.isChecked()){
                        PairStore.put(PairItem.getInstance().setKey("is_lock").setValue("false"),Lock.this);
                    }
                    // Must be set before the onBackPressed call below, or that call would be
                    // ignored like a normal back press.
                    unlocked = true;
                    onBackPressed();
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(int error, String pin) {

            }
        });
    }
}
