/*
 * Maps FileMatchTagType to and from the Integer column ObjectBox stores; writing relies on
 * getValue(), and null maps to null both ways.
 */
package com.calmemex.android.converter;

import com.calmemex.android.enums.FileMatchTagType;

import io.objectbox.converter.PropertyConverter;

public class FileMatchTagConverter implements PropertyConverter<FileMatchTagType, Integer> {
    @Override
    public Integer convertToDatabaseValue(FileMatchTagType entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }

    @Override
    public FileMatchTagType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        }

        // The hard-coded codes 1 to 3 must agree with getValue(), or a written value reads back
        // differently; unlisted numbers such as 0 or 4 give UNKNOWN.
        switch (databaseValue) {
            case 1:
                return FileMatchTagType.NOT_SUITABLE;
            case 2:
                return FileMatchTagType.VISITED;
            case 3:
                return FileMatchTagType.PRE_PAID;

            default:
                return FileMatchTagType.UNKNOWN;
        }
    }
}
