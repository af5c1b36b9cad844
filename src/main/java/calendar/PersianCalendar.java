/*
 * Converts between Gregorian and Jalali dates using integer day counts, and extends
 * GregorianCalendar so that public year, month and day fields follow the instant it holds. The
 * computeFields override refreshes those three fields each time the calendar fills its fields.
 * setJalaliDate goes through toGregorian and then back through that same path. monthLength uses
 * both converters to test whether the last month has 30 days.
 */
package calendar;

import java.util.GregorianCalendar;

/**
 * A calendar that also gives its date in the Jalali (Persian solar) calendar: {@link #year},
 * {@link #month} (1-12) and {@link #day}, kept in step with the time it holds.
 */
public class PersianCalendar extends GregorianCalendar {

    public static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    public int year;
    public int month;
    public int day;

    public PersianCalendar() {
        super();
        complete();
    }

    @Override
    protected void computeFields() {
        super.computeFields();
        // Calendar's MONTH is zero-based, so adding 1 gives the 1-12 month that toJalali's
        // monthStart lookup expects.
        int[] j = toJalali(internalGet(YEAR), internalGet(MONTH) + 1, internalGet(DAY_OF_MONTH));
        year = j[0];
        month = j[1];
        day = j[2];
    }

    /** Moves to a Jalali date, keeping the time of day. */
    public void setJalaliDate(int jy, int jm, int jd) {
        int[] g = toGregorian(jy, jm, jd);
        set(g[0], g[1] - 1, g[2]);
        // Without complete() the new date stays pending, and year, month and day keep their old
        // values until something else makes the calendar recompute.
        complete();
    }

    public String getMonthName() {
        return MONTH_NAMES[month - 1];
    }

    /** Days in a Jalali month: 31 for the first six, 30 for the next five, 29 or 30 for the last. */
    public static int monthLength(int jy, int jm) {
        if (jm <= 6)
            return 31;
        if (jm <= 11)
            return 30;
        // Converts day 30 of month 12 to Gregorian and back. In a year with only 29 days there,
        // the date rolls into month 1 of the next year, and the result is 29.
        int[] g = toGregorian(jy, 12, 30);
        return toJalali(g[0], g[1], g[2])[1] == 12 ? 30 : 29;
    }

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
        int jm, jd;
        // The first 186 days are six 31-day months. For example, days 185 gives month 1+185/31=6
        // and day 1+185%31=31, while days 186 gives month 7, day 1.
        if (days < 186) {
            jm = 1 + (int) (days / 31);
            jd = 1 + (int) (days % 31);
        } else {
            jm = 7 + (int) ((days - 186) / 30);
            jd = 1 + (int) ((days - 186) % 30);
        }
        return new int[]{(int) jy, jm, jd};
    }

    public static int[] toGregorian(int jy, int jm, int jd) {
        long y = jy + 1595;
        long days = -355668 + 365 * y + (y / 33) * 8 + ((y % 33) + 3) / 4 + jd
                + (jm < 7 ? (jm - 1) * 31 : (jm - 7) * 30 + 186);
        long gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            days--;
            gy += 100 * (days / 36524);
            days %= 36524;
            if (days >= 365)
                days++;
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long gd = days + 1;
        boolean leap = (gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0;
        int[] lengths = {31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gm = 0;
        // Subtracts month lengths until the day fits. For example, gd 60 in a leap year: 60-31=29,
        // which fits February's 29, giving month 2, day 29.
        while (gm < 12 && gd > lengths[gm]) {
            gd -= lengths[gm];
            gm++;
        }
        return new int[]{(int) gy, gm + 1, (int) gd};
    }
}
