package calendar;

import java.util.Calendar;

/** The Jalali (Persian calendar) year, month (1-12) and day of a Calendar's date. */
public class DateComponents {
    public final int year;
    public final int month;
    public final int day;

    public DateComponents(Calendar calendar) {
        int[] jalali = PersianCalendar.toJalali(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        year = jalali[0];
        month = jalali[1];
        day = jalali[2];
    }
}
