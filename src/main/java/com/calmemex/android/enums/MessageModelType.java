/*
 * Classifies chat items for display by pairing a MessageType with who produced it: the current
 * user, others, or a file activity. Three factory methods each turn a MessageType into the
 * matching variant of one group. getByValue decodes the stored integer code back to a constant.
 * Codes 1 to 8 alternate mine and others per media kind, codes 9 to 12 are the file-activity
 * variants, and UNKNOWN is 1000.
 */
package com.calmemex.android.enums;

public enum MessageModelType {
    MINE_TEXT(1),           OTHERS_TEXT(2),
    MINE_IMAGE(3),          OTHERS_IMAGE(4),
    MINE_VOICE(5),          OTHERS_VOICE(6),
    MINE_VIDEO(7),          OTHERS_VIDEO(8),
    FILE_ACTIVITY_TEXT(9),    FILE_ACTIVITY_IMAGE(10),
    FILE_ACTIVITY_VOICE(11),  FILE_ACTIVITY_VIDEO(12),
            UNKNOWN(1000);

    private final int value;

    MessageModelType(int value) {
        this.value = value;
    }

    /**
     * Maps TEXT, IMAGE, VOICE and VIDEO to their others variants. MessageType.UNKNOWN has no case
     * and falls back to OTHERS_TEXT. A null argument throws NullPointerException from the enum
     * switch.
     */
    public static MessageModelType getOthersByMessageType(MessageType messageType) {
        switch (messageType) {
            case TEXT : return OTHERS_TEXT;
            case IMAGE: return OTHERS_IMAGE;
            case VOICE: return OTHERS_VOICE;
            case VIDEO: return OTHERS_VIDEO;
        }

        return OTHERS_TEXT;
    }

    /**
     * Uses the same mapping for the current user's messages, with MessageType.UNKNOWN defaulting
     * to MINE_TEXT.
     */
    public static MessageModelType getMineByMessageType(MessageType messageType) {
        switch (messageType) {
            case TEXT : return MINE_TEXT;
            case IMAGE: return MINE_IMAGE;
            case VOICE: return MINE_VOICE;
            case VIDEO: return MINE_VIDEO;
        }

        return MINE_TEXT;
    }

    /**
     * Uses the same mapping for file-activity items, with MessageType.UNKNOWN becoming
     * FILE_ACTIVITY_TEXT.
     */
    public static MessageModelType getFileActivityByMessageType(MessageType messageType) {
        switch (messageType) {
            case TEXT : return FILE_ACTIVITY_TEXT;
            case IMAGE: return FILE_ACTIVITY_IMAGE;
            case VOICE: return FILE_ACTIVITY_VOICE;
            case VIDEO: return FILE_ACTIVITY_VIDEO;
        }

        return FILE_ACTIVITY_TEXT;
    }

    /**
     * Checks the twelve codes. They are tested in a different order from the declaration, but all
     * codes are distinct, so the order does not change the result. For example, 6 returns
     * OTHERS_VOICE, while 0 or 13 returns UNKNOWN.
     */
    public static MessageModelType getByValue(int value) {
        if (value == MINE_TEXT.getValue())
            return MINE_TEXT;
        if (value == OTHERS_TEXT.getValue())
            return OTHERS_TEXT;
        if (value == MINE_VOICE.getValue())
            return MINE_VOICE;
        if (value == OTHERS_VOICE.getValue())
            return OTHERS_VOICE;
        if (value == MINE_IMAGE.getValue())
            return MINE_IMAGE;
        if (value == OTHERS_IMAGE.getValue())
            return OTHERS_IMAGE;
        if (value == MINE_VIDEO.getValue())
            return MINE_VIDEO;
        if (value == OTHERS_VIDEO.getValue())
            return OTHERS_VIDEO;
        if (value == FILE_ACTIVITY_TEXT.getValue())
            return FILE_ACTIVITY_TEXT;
        if (value == FILE_ACTIVITY_IMAGE.getValue())
            return FILE_ACTIVITY_IMAGE;
        if (value == FILE_ACTIVITY_VOICE.getValue())
            return FILE_ACTIVITY_VOICE;
        if (value == FILE_ACTIVITY_VIDEO.getValue())
            return FILE_ACTIVITY_VIDEO;

        return UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
