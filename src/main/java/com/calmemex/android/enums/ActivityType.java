/*
 * Converts integer activity codes to enum constants and exposes each constant's code.
 */
package com.calmemex.android.enums;

public enum ActivityType {
    CREATE(1), EDIT(2), DRAFT(3), UNKNOWN(1000);

    private final int value;

    ActivityType(int value) {
        this.value = value;
    }

    /**
     * Codes 1 to 3 map to CREATE, EDIT and DRAFT. Any other code, for example 0, yields UNKNOWN.
     */
    public static ActivityType getByValue(int value) {
        if (value == ActivityType.CREATE.getValue()) return ActivityType.CREATE;
        if (value == ActivityType.EDIT.getValue()) return ActivityType.EDIT;
        if (value == ActivityType.DRAFT.getValue()) return ActivityType.DRAFT;

        return ActivityType.UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
