/*
 * Decodes user-kind codes, where 200 is an agent and 100 a regular user.
 */
package com.calmemex.android.enums;

public enum UserType {
    AGENT(200), USER(100), UNKNOWN(1000);

    private final int value;
    UserType(int value) {
        this.value = value;
    }

    /**
     * Any code other than 200 or 100, such as 0, returns UNKNOWN.
     */
    public static UserType getByValue(int value) {
        if (value == AGENT.getValue())
            return AGENT;
        if (value == USER.getValue())
            return USER;

        return UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
