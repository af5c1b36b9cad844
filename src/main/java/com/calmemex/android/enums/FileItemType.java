/*
 * Decodes a file item layout code into grid or row.
 */
package com.calmemex.android.enums;

public enum FileItemType {
    GRID (1), ROW(2), UNKNOWN(1000);

    private final int value;

    FileItemType(int value) {
        this.value = value;
    }

    /**
     * Code 1 gives GRID and code 2 gives ROW. Any other code, including 0, gives UNKNOWN.
     */
    public static FileItemType getByValue(int value) {
        if (value == FileItemType.GRID.getValue())
            return FileItemType.GRID;
        if (value == FileItemType.ROW.getValue())
            return FileItemType.ROW;

        return FileItemType.UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
