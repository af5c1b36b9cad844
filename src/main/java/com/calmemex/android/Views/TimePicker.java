/*
 * Lays out a minute wheel and an hour wheel side by side in a horizontal row. Each wheel is a
 * NumberPicker that starts at the device clock's current value in 24-hour form, and the getters
 * and setters read and move those wheels directly.
 */
package com.calmemex.android.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Hour and minute wheels, 24-hour, starting at the current time.
 */
public class TimePicker extends LinearLayout {

    private final NumberPicker hourPicker, minutePicker;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar now = Calendar.getInstance();
        // wheel adds each picker to this layout as it builds it, so the minute wheel, built first,
        // takes the first slot in the row.
        minutePicker = wheel(context, 59, now.get(Calendar.MINUTE));
        hourPicker = wheel(context, 23, now.get(Calendar.HOUR_OF_DAY));
    }

    private NumberPicker wheel(Context context, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Zero width with weight 1 splits the row's width evenly between the two wheels.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public int getHour() {
        return hourPicker.getValue();
    }

    public int getMinute() {
        return minutePicker.getValue();
    }

    public void setHour(int hour) {
        hourPicker.setValue(hour);
    }

    public void setMinute(int minute) {
        minutePicker.setValue(minute);
    }
}
