/*
 * Decodes list-size codes into enum constants, where the larger sizes use negative codes.
 */
package com.calmemex.android.enums;

public enum CalmemexListType {
    /**
     * UNKNOWN shares code 0 with NORMAL, so getValue gives the same number for both.
     */
    NORMAL(0), LARGE(-1), XLARGE(-2), UNKNOWN(0);

    private final int value;

    CalmemexListType(int value) {
        this.value = value;
    }

    /**
     * Tests 0, -1 and -2 in order. NORMAL is checked first, so code 0 never yields UNKNOWN, while
     * any other code, such as 5, does.
     */
    public static CalmemexListType getByValue(int value) {
        if (value == CalmemexListType.NORMAL.getValue())
            return CalmemexListType.NORMAL;
        if (value == CalmemexListType.LARGE.getValue())
            return CalmemexListType.LARGE;
        if (value == CalmemexListType.XLARGE.getValue())
            return CalmemexListType.XLARGE;

        return CalmemexListType.UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
