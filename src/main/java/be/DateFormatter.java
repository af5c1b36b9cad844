/*
 * Turns a millisecond time into Jalali date text. setTime loads the time into a PersianCalendar,
 * and format reads the year, month, day, hour and minute back in the layout its DateType picks.
 * Each getInstance call returns a new formatter, so formatters never share a calendar.
 */
package be;

import com.calmemex.android.enums.DateType;

import java.util.Calendar;
import java.util.Locale;

import calendar.PersianCalendar;

/** Writes a stored time (milliseconds) as the screens show it, in the Jalali calendar. */
public class DateFormatter {

    private final PersianCalendar calendar = new PersianCalendar();

    public static DateFormatter getInstance() {
        return new DateFormatter();
    }

    public DateFormatter setTime(long millis) {
        calendar.setTimeInMillis(millis);
        return this;
    }

    public String format(DateType type) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        switch (type) {
            case DIGIT_WITHOUT_HOUR:
                // Locale.US keeps the digits Latin whatever the device language. The year is
                // padded to four digits and the month and day to two.
                return String.format(Locale.US, "%04d/%02d/%02d", calendar.year, calendar.month, calendar.day);
            case DIGIT_ONLY_WITH_DASH_SEPARATOR:
                return String.format(Locale.US, "%04d-%02d-%02d", calendar.year, calendar.month, calendar.day);
            case WITH_MONTH_NAMES:
                return String.format(Locale.US, "%d %s %d", calendar.day, calendar.getMonthName(), calendar.year);
            case WITH_MONTH_AND_DAY:
                return String.format(Locale.US, "%d %s", calendar.day, calendar.getMonthName());
            case HOUR_ONLY:
                return String.format(Locale.US, "%02d:%02d", hour, minute);
            case DIGIT_ONLY:
            // Any DateType without its own case falls back to the full date with hour and minute.
            default:
                return String.format(Locale.US, "%04d/%02d/%02d %02d:%02d", calendar.year, calendar.month,
                        calendar.day, hour, minute);
        }
    }
}
