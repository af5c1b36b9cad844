/*
 * Lays out three equal-width wheels in a row, in the order day, month and year, starting at today;
 * the year wheel runs from last year to ten years ahead. The day wheel always runs to 31, so
 * reading the date back trims any day that the chosen month lacks.
 */
package com.calmemex.android.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Day, month and year wheels of the Persian calendar, starting at today.
 */
public class PersianDatePicker extends LinearLayout {

    private final NumberPicker dayPicker, monthPicker, yearPicker;

    public PersianDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        PersianCalendar today = new PersianCalendar();
        dayPicker = wheel(context, 1, 31, today.getDay());
        monthPicker = wheel(context, 1, 12, today.getMonth());
        yearPicker = wheel(context, today.getYear() - 1, today.getYear() + 10, today.getYear());
    }

    private NumberPicker wheel(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** The chosen day at the current time of day. */
    public PersianCalendar getDisplayPersianDate() {
        PersianCalendar calendar = new PersianCalendar();
        int month = monthPicker.getValue();
        int day = dayPicker.getValue();
        calendar.setPersianDate(yearPicker.getValue(), month, day);
        // Steps the day down until the converted date stays in the chosen month. If day 31 of
        // month 8 lands in month 9, day 30 is tried next and kept.
        while (calendar.getMonth() != month) {
            day--;
            calendar = new PersianCalendar();
            calendar.setPersianDate(yearPicker.getValue(), month, day);
        }
        return calendar;
    }

    public void setDisplayPersianDate(PersianCalendar calendar) {
        int year = calendar.getYear();
        // Widens the year range when needed before the value is set, so a date outside the range
        // isn't clamped; e.g. a date two years back lowers the minimum to that year.
        if (year < yearPicker.getMinValue())
            yearPicker.setMinValue(year);
        if (year > yearPicker.getMaxValue())
            yearPicker.setMaxValue(year);
        yearPicker.setValue(year);
        monthPicker.setValue(calendar.getMonth());
        dayPicker.setValue(calendar.getDay());
    }
}
