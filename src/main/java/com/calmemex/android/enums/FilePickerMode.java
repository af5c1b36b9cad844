/*
 * Decodes a picker selection-mode code into single or multiple.
 */
package com.calmemex.android.enums;

public enum FilePickerMode {
    SINGLE(2), MULTIPLE(4), UNKNOWN(1000);

    private final int value;

    FilePickerMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Only 2 and 4 are recognised. Everything else, including 6, yields UNKNOWN.
     */
    public static FilePickerMode getByValue(int value) {
        if (value == SINGLE.getValue())
            return SINGLE;
        if (value == MULTIPLE.getValue())
            return MULTIPLE;

        return UNKNOWN;
    }
}
