/*
 * Decodes integer message-media codes into text, voice, image or video constants.
 */
package com.calmemex.android.enums;

public enum MessageType {
    TEXT(1), VOICE(2), IMAGE(3), VIDEO(4), UNKNOWN(1000);

    private final int value;
    MessageType(int value) {
        this.value = value;
    }

    /**
     * Codes 1 to 4 map to TEXT, VOICE, IMAGE and VIDEO, so VOICE is 2 and IMAGE is 3. Any other
     * code returns UNKNOWN, and UNKNOWN's own 1000 also decodes to UNKNOWN.
     */
    public static MessageType getByValue(int value) {
        if (value == MessageType.TEXT.getValue())
            return MessageType.TEXT;
        if (value == MessageType.VOICE.getValue())
            return MessageType.VOICE;
        if (value == MessageType.IMAGE.getValue())
            return MessageType.IMAGE;
        if (value == MessageType.VIDEO.getValue())
            return MessageType.VIDEO;

        return MessageType.UNKNOWN;
    }

    public int getValue() {
        return value;
    }

}
