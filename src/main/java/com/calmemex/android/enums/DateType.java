/*
 * Lists date formatting styles as plain constants without codes.
 */
package com.calmemex.android.enums;

public enum DateType {
    DIGIT_ONLY, WITH_MONTH_NAMES, DIGIT_WITHOUT_HOUR, WITH_MONTH_AND_DAY, HOUR_ONLY, DIGIT_ONLY_WITH_DASH_SEPARATOR
}
