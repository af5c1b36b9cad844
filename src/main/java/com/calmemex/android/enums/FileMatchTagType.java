/*
 * Decodes integer tag codes attached to file matches into enum constants.
 */
package com.calmemex.android.enums;

public enum FileMatchTagType {
    NOT_SUITABLE(1), VISITED(2), PRE_PAID(3), UNKNOWN(1000);

    private final int value;

    FileMatchTagType(int value) {
        this.value = value;
    }

    /**
     * Codes 1 to 3 map to NOT_SUITABLE, VISITED and PRE_PAID. Any other value, for example 0,
     * returns UNKNOWN.
     */
    public static FileMatchTagType getByValue(int value) {
        if (value == FileMatchTagType.NOT_SUITABLE.getValue())
            return FileMatchTagType.NOT_SUITABLE;
        if (value == FileMatchTagType.VISITED.getValue())
            return FileMatchTagType.VISITED;
        if (value == FileMatchTagType.PRE_PAID.getValue())
            return FileMatchTagType.PRE_PAID;

        return FileMatchTagType.UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
