/*
 * Maps CalmemexListType to and from a stored Integer for ObjectBox; writing uses getValue(), and
 * null stays null either way.
 */
package com.calmemex.android.converter;

import com.calmemex.android.enums.CalmemexListType;

import io.objectbox.converter.PropertyConverter;

public class CalmemexListTypeConverter implements PropertyConverter<CalmemexListType, Integer> {
    @Override
    public Integer convertToDatabaseValue(CalmemexListType entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }

    @Override
    public CalmemexListType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        }

        // The stored codes here are zero and negative: 0 is NORMAL, -1 LARGE, -2 XLARGE; anything
        // else, such as 1, becomes UNKNOWN rather than null.
        switch (databaseValue) {
            case 0:
                return CalmemexListType.NORMAL;
            case -1:
                return CalmemexListType.LARGE;
            case -2:
                return CalmemexListType.XLARGE;

            default:
                return CalmemexListType.UNKNOWN;
        }
    }
}
