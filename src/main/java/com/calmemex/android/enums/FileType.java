package com.calmemex.android.enums;

/** Kinds of a stored document, by the code FileTypeConverter stores; 0 is UNKNOWN. */
public enum FileType {
    IMAGE(1), VIDEO(2), VOICE(3), UNKNOWN(0);

    private final int value;

    FileType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
