/*
 * Checks that DateFormatter turns an epoch-millisecond time into Jalali date strings for each
 * DateType. It also checks that the Jalali year turns at Nowruz and that a leap Esfand reaches its
 * 30th day. Times come from at(), in the JVM's default time zone.
 */
package com.calmemex.android.g2core;

import static org.junit.Assert.assertEquals;

import com.calmemex.android.enums.DateType;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

import be.DateFormatter;

public class DateFormatterTest {

    /**
     * month is a zero-based Calendar constant. The time is local wall-clock time, so the expected
     * strings match only if the formatter reads it in the same zone.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        return new GregorianCalendar(year, month, day, hour, minute).getTimeInMillis();
    }

    @Test
    public void formatsAStoredTimeAsAJalaliDate() {
        long time = at(2024, Calendar.AUGUST, 2, 14, 5);
        DateFormatter formatter = DateFormatter.getInstance();
        // The shared instance keeps this time until the next setTime.
        formatter.setTime(time);
        assertEquals("1403/05/12 14:05", formatter.format(DateType.DIGIT_ONLY));
        assertEquals("1403/05/12", formatter.format(DateType.DIGIT_WITHOUT_HOUR));
        assertEquals("1403-05-12", formatter.format(DateType.DIGIT_ONLY_WITH_DASH_SEPARATOR));
        assertEquals("12 مرداد 1403", formatter.format(DateType.WITH_MONTH_NAMES));
        assertEquals("14:05", formatter.format(DateType.HOUR_ONLY));
    }

    @Test
    public void yearTurnsAtNowruz() {
        // setTime returns the formatter, so each check sets the time and formats in one chained
        // line.
        DateFormatter formatter = new DateFormatter();
        // 23:59 on 20 March 2023 is the last day of 1401 (29 Esfand). One minute later is 1
        // Farvardin 1402.
        assertEquals("1401/12/29", formatter.setTime(at(2023, Calendar.MARCH, 20, 23, 59)).format(DateType.DIGIT_WITHOUT_HOUR));
        assertEquals("1402/01/01", formatter.setTime(at(2023, Calendar.MARCH, 21, 0, 0)).format(DateType.DIGIT_WITHOUT_HOUR));
        // a leap Esfand has a 30th day
        assertEquals("1403/12/30", formatter.setTime(at(2025, Calendar.MARCH, 20, 12, 0)).format(DateType.DIGIT_WITHOUT_HOUR));
        // 22 September 2024 is 1 Mehr, the first month after the six 31-day months.
        assertEquals("1403/07/01", formatter.setTime(at(2024, Calendar.SEPTEMBER, 22, 12, 0)).format(DateType.DIGIT_WITHOUT_HOUR));
    }
}
