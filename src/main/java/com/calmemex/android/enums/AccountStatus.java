/*
 * Maps integer account-status codes to enum constants and each constant to fixed display text.
 * getByValue is the decoding path, and getStatusText gives the label for a decoded constant.
 */
package com.calmemex.android.enums;

public enum AccountStatus {
    ACTIVE(1),INACTIVE(2),DELETED(5),BANNED(4), UNKNOWN(1000);
    private final int value;

    AccountStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes 1, 2, 5 and 4 are tested in turn. Any other code, including 3 or UNKNOWN's own 1000,
     * falls through to UNKNOWN.
     */
    public static AccountStatus getByValue(int value) {
        if (value == ACTIVE.getValue())
            return ACTIVE;
        if (value == INACTIVE.getValue())
            return INACTIVE;
        if (value == DELETED.getValue())
            return DELETED;
        if (value == BANNED.getValue())
            return BANNED;

        return UNKNOWN;
    }

    public String getStatusText() {
        switch (this) {
            case ACTIVE:
                return "فعال";
            case INACTIVE:
                return "غیر فعال شده توسط مدیر";
            case BANNED:
                return "مسدود شده";
            case DELETED:
                return "حذف شده توسط مدیر";
        }

        // UNKNOWN has no case and reaches this line, so its label is an empty string.
        return "";
    }
}
