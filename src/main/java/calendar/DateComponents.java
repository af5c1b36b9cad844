package calendar;

import java.util.Calendar;

/** A time's Jalali year, month (1-12) and day, in the calendar's own time zone. */
public class DateComponents {

    public final int year;
    public final int month;
    public final int day;

    public DateComponents(Calendar calendar) {
        int[] jalali = PersianCalendar.toJalali(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        year = jalali[0];
        month = jalali[1];
        day = jalali[2];
    }
}
