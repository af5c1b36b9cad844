package com.calmemex.android.Views;

import com.calmemex.android.utils.AppUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A calendar moment read and set in Persian (solar hijri) year, month (1-12) and day; the time of
 * day and the Gregorian fields are the Calendar's own. New instances hold the current time.
 */
public class PersianCalendar extends GregorianCalendar {

    private int[] persian() {
        return AppUtils.gregorianToPersian(get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH));
    }

    public int getYear() {
        return persian()[0];
    }

    public int getMonth() {
        return persian()[1];
    }

    public int getDay() {
        return persian()[2];
    }

    /** Moves to the given Persian day, keeping the time of day. */
    public void setPersianDate(int year, int month, int day) {
        int[] g = AppUtils.persianToGregorian(year, month, day);
        set(g[0], g[1] - 1, g[2]);
    }

    public void setYear(int year) {
        int[] p = persian();
        setPersianDate(year, p[1], p[2]);
    }

    public void setMonth(int month) {
        int[] p = persian();
        setPersianDate(p[0], month, p[2]);
    }

    public void setDay(int day) {
        int[] p = persian();
        setPersianDate(p[0], p[1], day);
    }

    public Calendar toCalendar() {
        return this;
    }
}
