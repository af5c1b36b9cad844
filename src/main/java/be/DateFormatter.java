package be;

import com.calmemex.android.enums.DateType;

import java.util.Calendar;
import java.util.Locale;

/** Formats a time (milliseconds) as a Jalali (Persian calendar) date in the styles of DateType. */
public class DateFormatter {
    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private final Calendar calendar = Calendar.getInstance();

    public static DateFormatter getInstance() {
        return new DateFormatter();
    }

    public DateFormatter setTime(long millis) {
        calendar.setTimeInMillis(millis);
        return this;
    }

    public String format(DateType type) {
        int[] jalali = toJalali(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        String hour = String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        String digits = String.format(Locale.US, "%04d/%02d/%02d", jalali[0], jalali[1], jalali[2]);
        switch (type) {
            case DIGIT_ONLY:
                return digits + " " + hour;
            case WITH_MONTH_NAMES:
                return jalali[2] + " " + MONTHS[jalali[1] - 1] + " " + jalali[0];
            case WITH_MONTH_AND_DAY:
                return jalali[2] + " " + MONTHS[jalali[1] - 1];
            case HOUR_ONLY:
                return hour;
            case DIGIT_ONLY_WITH_DASH_SEPARATOR:
                return digits.replace('/', '-');
            case DIGIT_WITHOUT_HOUR:
            default:
                return digits;
        }
    }

    /** Gregorian year, month (1-12) and day to Jalali {year, month, day}. */
    public static int[] toJalali(int gy, int gm, int gd) {
        int[] monthStart = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + monthStart[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + (int) (days / 31) : 7 + (int) ((days - 186) / 30);
        int jd = 1 + (int) (days < 186 ? days % 31 : (days - 186) % 30);
        return new int[]{(int) jy, jm, jd};
    }
}
