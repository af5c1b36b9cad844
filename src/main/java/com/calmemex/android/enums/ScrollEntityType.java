package com.calmemex.android.enums;

public enum ScrollEntityType {
    CALMEMEX(0), CHAT(1), UNKNOWN(1000);

    private final int value;

    ScrollEntityType(int value) {
        this.value = value;
    }

    /**
     * Code 0 is CALMEMEX, so a zero or default code maps there; unmatched codes return UNKNOWN.
     */
    public static ScrollEntityType getByValue(int value) {
        if (value == ScrollEntityType.CALMEMEX.getValue())
            return ScrollEntityType.CALMEMEX;
        if (value == ScrollEntityType.CHAT.getValue())
            return ScrollEntityType.CHAT;

        return ScrollEntityType.UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
