/*
 * Maps UserType to and from a stored Integer for ObjectBox, with writes through getValue() and
 * null kept as null.
 */
package com.calmemex.android.converter;

import com.calmemex.android.enums.UserType;

import io.objectbox.converter.PropertyConverter;

public class UserTypeConverter implements PropertyConverter<UserType, Integer> {
    @Override
    public Integer convertToDatabaseValue(UserType entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }

    @Override
    public UserType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        }

        // Codes are hundreds: 100 is USER, 200 AGENT; anything else, even 1 or 2, reads as
        // UNKNOWN.
        switch (databaseValue) {
            case 100:
                return UserType.USER;
            case 200:
                return UserType.AGENT;

            default:
                return UserType.UNKNOWN;
        }
    }
}
