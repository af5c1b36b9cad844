/*
 * Maps ScrollEntityType to and from a stored Integer for ObjectBox; writing uses getValue() and
 * null stays null.
 */
package com.calmemex.android.converter;

import com.calmemex.android.enums.ScrollEntityType;

import io.objectbox.converter.PropertyConverter;

public class ScrollEntityTypeConverter implements PropertyConverter<ScrollEntityType, Integer> {
    @Override
    public Integer convertToDatabaseValue(ScrollEntityType entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }

    @Override
    public ScrollEntityType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // 0 reads as CALMEMEX and 1 as CHAT; any other stored number, such as -1 or 2, becomes
        // UNKNOWN.
        switch (databaseValue) {
            case 0:
                return ScrollEntityType.CALMEMEX;
            case 1:
                return ScrollEntityType.CHAT;

            default:
                return ScrollEntityType.UNKNOWN;
        }
    }
}
