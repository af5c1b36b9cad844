/*
 * Maps MessageType to and from a stored Integer for ObjectBox; null passes through, and writing
 * uses getValue().
 */
package com.calmemex.android.converter;

import com.calmemex.android.enums.MessageType;

import io.objectbox.converter.PropertyConverter;

public class MessageTypeConverter implements PropertyConverter<MessageType, Integer> {
    @Override
    public Integer convertToDatabaseValue(MessageType entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }

    @Override
    public MessageType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        }

        // Codes 1 to 4 are matched directly; every other number goes to the default branch.
        switch (databaseValue) {
            case 1:
                return MessageType.TEXT;
            case 2:
                return MessageType.VOICE;
            case 3:
                return MessageType.IMAGE;
            case 4:
                return MessageType.VIDEO;

            default:
                // For unlisted codes, scans every MessageType in declaration order and returns the
                // first whose getValue() equals the stored number, so a stored 9 finds a constant
                // with value 9 if there is one; with no match the result is UNKNOWN.
                for (MessageType messageType : MessageType.values()) {
                    if (messageType.getValue() == databaseValue) {
                        return messageType;
                    }
                }
                return MessageType.UNKNOWN;
        }
    }
}
