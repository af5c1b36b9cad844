/*
 * Stand-in for PinLockView's IndicatorDots (the PinLockView library is not served): a row of dots,
 * as many filled as digits entered.
 */
package com.calmemex.android.lib.lockView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class IndicatorDots extends LinearLayout {

    public int pinLength = 4;
    private int filled;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        update(0);
    }

    public int getFilled() {
        return filled;
    }

    /** Shows {@code count} filled dots of {@link #pinLength}. */
    public void update(int count) {
        filled = count;
        removeAllViews();
        int size = Math.round(12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pinLength; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i < count ? Color.DKGRAY : Color.TRANSPARENT);
            shape.setStroke(2, Color.DKGRAY);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
    }
}
