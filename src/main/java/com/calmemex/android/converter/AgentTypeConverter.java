/*
 * Maps AgentType to and from the Integer that ObjectBox stores, with null passing through as null
 * in both directions.
 */
package com.calmemex.android.converter;

import com.calmemex.android.enums.AgentType;

import io.objectbox.converter.PropertyConverter;

public class AgentTypeConverter implements PropertyConverter<AgentType, Integer> {
    @Override
    public Integer convertToDatabaseValue(AgentType entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }

    @Override
    public AgentType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        }

        // Reading uses the fixed numbers 0 to 2, not getValue(), so these must match it; any other
        // stored number, say 5, reads back as UNKNOWN.
        switch (databaseValue) {
            case 0:
                return AgentType.AGENT;
            case 1:
                return AgentType.SECRETARY;
            case 2:
                return AgentType.VICE_MANAGER;

            default:
                return AgentType.UNKNOWN;
        }
    }
}
