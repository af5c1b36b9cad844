/*
 * Maps ChatType to and from a stored Integer for ObjectBox, writing getValue() and passing null
 * through unchanged.
 */
package com.calmemex.android.converter;

import com.calmemex.android.enums.ChatType;

import io.objectbox.converter.PropertyConverter;

public class ChatTypeConverter implements PropertyConverter<ChatType, Integer> {
    @Override
    public Integer convertToDatabaseValue(ChatType entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }

    @Override
    public ChatType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        }

        // Codes start at 1, so a stored 0 is not PERSONAL but falls to UNKNOWN, as does any number
        // above 3.
        switch (databaseValue) {
            case 1:
                return ChatType.PERSONAL;
            case 2:
                return ChatType.GROUP;
            case 3:
                return ChatType.CHANNEL;

            default:
                return ChatType.UNKNOWN;
        }
    }
}
