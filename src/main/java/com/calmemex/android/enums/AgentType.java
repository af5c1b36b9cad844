/*
 * Decodes integer agent-role codes into enum constants.
 */
package com.calmemex.android.enums;

public enum AgentType {
    AGENT(0), SECRETARY(1), VICE_MANAGER(2), UNKNOWN(1000);

    private final int value;

    AgentType(int value) {
        this.value = value;
    }

    /**
     * Codes 0, 1 and 2 map to AGENT, SECRETARY and VICE_MANAGER, and anything else gives UNKNOWN.
     * An int left at its default 0 therefore decodes as AGENT.
     */
    public static AgentType getByValue(int value) {
        if (value == AGENT.getValue())
            return AGENT;
        if (value == SECRETARY.getValue())
            return SECRETARY;
        if (value == VICE_MANAGER.getValue())
            return VICE_MANAGER;

        return UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
