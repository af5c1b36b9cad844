/*
 * Decodes integer chat-kind codes into personal, group or channel constants.
 */
package com.calmemex.android.enums;

public enum ChatType {
    PERSONAL (1), GROUP (2), CHANNEL (3), UNKNOWN(1000);

    private final int value;

    ChatType(int value) {
        this.value = value;
    }

    /**
     * Codes 1 to 3 map to PERSONAL, GROUP and CHANNEL. Other codes, including 0, give UNKNOWN.
     */
    public static ChatType getByType(int value) {
        if (value == ChatType.PERSONAL.getValue())
            return ChatType.PERSONAL;
        if (value == ChatType.GROUP.getValue())
            return ChatType.GROUP;
        if (value == ChatType.CHANNEL.getValue())
            return ChatType.CHANNEL;

        return ChatType.UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
