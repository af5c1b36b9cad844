/*
 * Defines media kinds as bit flags that can be tested against a combined int mask or decoded one
 * at a time.
 */
package com.calmemex.android.enums;

public enum FilePickerType {
    IMAGE(2), VIDEO(4), FILE(8), UNKNOWN(1000);

    private final int value;

    FilePickerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * With flags 6 (IMAGE|VIDEO), IMAGE and VIDEO return true and FILE (8) returns false.
     */
    public boolean hasType(int flags) {
        return (flags & getValue()) == getValue();
    }

    /**
     * Decodes a single exact flag. A mask such as 6 returns UNKNOWN.
     */
    public static FilePickerType getByValue(int value) {
        if (value == IMAGE.getValue())
            return IMAGE;
        if (value == VIDEO.getValue())
            return VIDEO;
        if (value == FILE.getValue())
            return FILE;

        return UNKNOWN;
    }
}
