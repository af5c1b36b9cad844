/*
 * Opens DatePickerDialog in a Robolectric activity with a Jalali start date and a year range. It
 * checks that the year, month and day pickers start on that date. It then moves them to a new
 * date, presses the positive button and reads the listener's Jalali and java.util.Date results. A
 * second test pins PersianCalendar.monthLength for short, long and leap months.
 */
package com.calmemex.android.g2core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import base.BaseActivity;
import calendar.PersianCalendar;
import dialog.DatePickerDialog;

@RunWith(RobolectricTestRunner.class)
public class DatePickerDialogTest {

    /**
     * Both fields are written only by the listener, so they stay null unless the positive button
     * delivers a date.
     */
    private PersianCalendar picked;
    private Date pickedDate;

    @Test
    public void showsTheInitialJalaliDateAndReturnsTheChosenOne() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        PersianCalendar initial = new PersianCalendar();
        // 9:30 local time is set here so the hour can be checked on the returned Date.
        initial.setTimeInMillis(new GregorianCalendar(2024, Calendar.MARCH, 20, 9, 30).getTimeInMillis());

        DatePickerDialog picker = DatePickerDialog.newInstance(activity);
        picker.initialDate = initial;
        // The start year 1403 and the chosen date both lie inside this 1350–1413 range.
        picker.minYear = 1350;
        picker.maxYear = 1413;
        picker.listener = (jalali, date) -> {
            picked = jalali;
            pickedDate = date;
        };
        picker.build();
        picker.show();
        assertTrue(picker.dialog.isShowing());
        // 20 March 2024 is Nowruz 1403
        assertEquals(1403, picker.yearPicker.getValue());
        assertEquals(1, picker.monthPicker.getValue());
        assertEquals(1, picker.dayPicker.getValue());

        // 1403 is a leap year: Esfand has 30 days, and its last day is 20 March 2025
        picker.monthPicker.setValue(12);
        // The test raises the day picker's maximum itself to Esfand 1403's 30 days before choosing
        // day 30. It does not rely on the month change to do it.
        picker.dayPicker.setMaxValue(PersianCalendar.monthLength(1403, 12));
        picker.dayPicker.setValue(30);
        picker.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work posted to the main looper run before the listener's values are read.
        ShadowLooper.idleMainLooper();

        assertEquals(1403, picked.year);
        assertEquals(12, picked.month);
        assertEquals(30, picked.day);
        Calendar gregorian = Calendar.getInstance();
        gregorian.setTime(pickedDate);
        assertEquals(2025, gregorian.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, gregorian.get(Calendar.MONTH));
        assertEquals(20, gregorian.get(Calendar.DAY_OF_MONTH));
        // the time of day of the initial date is kept
        assertEquals(9, gregorian.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void monthLengthsFollowTheJalaliCalendar() {
        // Months 1 to 6 have 31 days and months 7 to 11 have 30. Esfand has 29 days, or 30 in a
        // leap year such as 1403.
        assertEquals(31, PersianCalendar.monthLength(1402, 6));
        assertEquals(30, PersianCalendar.monthLength(1402, 7));
        assertEquals(29, PersianCalendar.monthLength(1402, 12));
        assertEquals(30, PersianCalendar.monthLength(1403, 12));
    }
}
