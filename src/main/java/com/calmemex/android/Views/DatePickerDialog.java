/*
 * Builds a dialog of three number wheels (year, month, day) from a starting date and a year range.
 * The day wheel's upper bound is kept in step with the chosen year and month, and on confirm the
 * wheels are turned back into a PersianCalendar for the listener. The setters only store values
 * that build() reads, so they must be called before it. build() must run before show() or
 * dismiss(), which use the dialog it makes.
 */
package com.calmemex.android.Views;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * A Persian date picker: year (between the minimum and maximum years), month and day wheels, starting
 * at the given date; the confirm button hands the chosen date to the listener and closes.
 */
public class DatePickerDialog {

    private final Activity activity;
    /**
     * Holds the current moment, so without setDate the wheels open on today.
     */
    private PersianCalendar date = new PersianCalendar();
    private int minYear = 1300;
    private int maxYear = 1500;
    private DateSelectListener listener;
    private Dialog dialog;
    /**
     * Filled by build(); each change listener reads the other wheels through these fields.
     */
    NumberPicker year, month, day;

    private DatePickerDialog(Activity activity) {
        this.activity = activity;
    }

    public static DatePickerDialog with(Activity activity) {
        return new DatePickerDialog(activity);
    }

    public void setDate(PersianCalendar date) {
        this.date = date;
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public void build() {
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(activity);
        // The starting year is clamped into the range: with the default range of 1300 to 1500, a
        // date in 1550 opens at 1500.
        year = wheel(wheels, minYear, maxYear, Math.max(minYear, Math.min(maxYear, date.getYear())));
        month = wheel(wheels, 1, 12, date.getMonth());
        day = wheel(wheels, 1, daysIn(year.getValue(), month.getValue()), date.getDay());
        // Lowering the day wheel's maximum pulls a larger chosen day down to it, e.g. day 31
        // becomes 30 when the month changes from 6 to 8.
        month.setOnValueChangedListener((picker, old, value) -> day.setMaxValue(daysIn(year.getValue(), value)));
        year.setOnValueChangedListener((picker, old, value) -> day.setMaxValue(daysIn(value, month.getValue())));
        root.addView(wheels);
        Button confirm = new Button(activity);
        confirm.setText("تایید");
        confirm.setOnClickListener(v -> {
            PersianCalendar chosen = new PersianCalendar();
            chosen.setPersianDate(year.getValue(), month.getValue(), day.getValue());
            // The dialog is closed before the listener runs, and the listener gets a new calendar
            // built from the wheels.
            dialog.dismiss();
            if (listener != null) listener.onDateSelected(chosen);
        });
        root.addView(confirm);
        dialog.setContentView(root);
    }

    private static int daysIn(int month) {
        // Months 1 to 6 have 31 days, 7 to 11 have 30, and month 12 has 29 unless daysIn(year,
        // month) finds its 30th.
        return month <= 6 ? 31 : month < 12 ? 30 : 29;
    }

    private static int daysIn(int year, int month) {
        if (month < 12) return daysIn(month);
        // In a leap year the 30th of month 12 exists, so it stays in month 12.
        PersianCalendar last = new PersianCalendar();
        // Day 30 of month 12 is converted and read back; if it no longer falls in month 12, the
        // count falls back to 29.
        last.setPersianDate(year, 12, 30);
        return last.getMonth() == 12 ? 30 : daysIn(month);
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Zero width with weight 1 gives each wheel an equal share of the row; -2 is WRAP_CONTENT
        // height.
        parent.addView(picker, new LinearLayout.LayoutParams(0, -2, 1));
        return picker;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface DateSelectListener {
        void onDateSelected(PersianCalendar date);
    }
}
