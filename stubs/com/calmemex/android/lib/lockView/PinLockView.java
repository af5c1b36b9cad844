/*
 * Stand-in for the PinLockView keypad (the PinLockView library is not served): digit keys 1-9, 0
 * and delete; the entered PIN shows in {@link #indicatorDots} and goes to the listener.
 */
package com.calmemex.android.lib.lockView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.GridLayout;

import pinlock.PinLockListener;

public class PinLockView extends GridLayout {

    public IndicatorDots indicatorDots;
    public int pinLength = 4;
    private PinLockListener listener;
    private String pin = "";

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "⌫"};
        for (String key : keys) {
            Button button = new Button(context);
            button.setText(key);
            button.setTag(key);
            button.setEnabled(!key.isEmpty());
            button.setOnClickListener(v -> press(key));
            addView(button);
        }
    }

    /** Shows the entered PIN's length in {@code dots}. */
    public void attachIndicatorDots(IndicatorDots dots) {
        indicatorDots = dots;
        dots.pinLength = pinLength;
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    /** Presses a key: a digit, or "⌫" to delete the last one. */
    public void press(String key) {
        if ("⌫".equals(key)) {
            if (pin.isEmpty())
                return;
            pin = pin.substring(0, pin.length() - 1);
        } else {
            if (pin.length() >= pinLength)
                return;
            pin += key;
        }
        if (indicatorDots != null)
            indicatorDots.update(pin.length());
        if (listener == null)
            return;
        if (pin.isEmpty())
            listener.onEmpty();
        else
            listener.onPinChange(pin.length(), pin);
        if (pin.length() == pinLength)
            listener.onComplete(pin);
    }

    public void resetPinLockView() {
        pin = "";
        if (indicatorDots != null)
            indicatorDots.update(0);
    }
}
