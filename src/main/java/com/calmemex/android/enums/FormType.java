/*
 * Maps form kinds to integer codes 1 to 7 and decodes codes back, with FILE as the fallback
 * result.
 */
package com.calmemex.android.enums;

public enum FormType {
    FILE(1), REQUEST(2), FILTER(3), SETTINGS(4), CALMEMEX(5), PREVIEW(6), MATCH_LIST_FILTER(7);

    private final int value;

    FormType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * With no UNKNOWN constant, any unmatched code falls back to FILE; codes 1 to 7 are
     * matched.
     */
    public static FormType getByValue(int value) {
        // The fallback is also FILE, so a result of FILE cannot tell code 1 apart from an
        // unrecognised code such as 0 or 8. Callers that must detect bad codes need to check the
        // input range themselves.
        if (value == FormType.FILE.getValue())
            return FormType.FILE;
        if (value == FormType.REQUEST.getValue())
            return FormType.REQUEST;
        if (value == FormType.FILTER.getValue())
            return FormType.FILTER;
        if (value == FormType.SETTINGS.getValue())
            return FormType.SETTINGS;
        if (value == FormType.CALMEMEX.getValue())
            return FormType.CALMEMEX;
        if (value == FormType.PREVIEW.getValue())
            return FormType.PREVIEW;
        if (value == FormType.MATCH_LIST_FILTER.getValue())
            return FormType.MATCH_LIST_FILTER;

        return FormType.FILE;
    }
}
