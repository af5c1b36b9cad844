package com.calmemex.android.enums;

/** Kinds of a form input's filter, by the code BaseInput.filterType holds. */
public enum FilterType {
    RANGE(2);

    private final int value;

    FilterType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
