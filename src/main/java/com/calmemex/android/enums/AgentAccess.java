/*
 * Defines single-bit permission flags and tests them against a combined access mask. fromValue
 * decodes one exact flag value, not a mask.
 */
package com.calmemex.android.enums;

public enum AgentAccess {
    ADD(2), EDIT(4), DELETE(8), SENSITIVE_INFO(16), PHONE_BOOK(32), LOGIN_WITH_WINDOWS(64), LOGIN_WITH_ANDROID(128), LOGIN_WITH_IOS(256), LOGIN_WITH_MAC(512), LOCK_DEVICE(1024), ADVANCED_SEARCH(2048), UNKNOWN(1000);

    private final int value;

    AgentAccess(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns true when every bit of this flag is set in the mask. With access 6 (2|4), ADD and
     * EDIT pass and DELETE (8) fails. UNKNOWN's 1000 spans the bits 8, 32, 64, 128, 256 and 512,
     * so it passes only when all of those are set.
     */
    public boolean hasAccess(int access) {
        return (access & getValue()) == getValue();
    }

    /**
     * Only an exact single-flag value matches. A combined mask such as 6 returns UNKNOWN.
     */
    public static AgentAccess fromValue(int value) {
        switch (value) {
            case 2: return ADD;
            case 4: return EDIT;
            case 8: return DELETE;
            case 16: return SENSITIVE_INFO;
            case 32: return PHONE_BOOK;
            case 64: return LOGIN_WITH_WINDOWS;
            case 128: return LOGIN_WITH_ANDROID;
            case 256: return LOGIN_WITH_IOS;
            case 512: return LOGIN_WITH_MAC;
            case 1024: return LOCK_DEVICE;
            case 2048: return ADVANCED_SEARCH;
            default: return UNKNOWN;
        }
    }
}
