package com.calmemex.android.Views;

/**
 * The edit form's name for PersianCalendar: the same Persian day, reached through this name.
 */
public class PersianDate extends PersianCalendar {
}
