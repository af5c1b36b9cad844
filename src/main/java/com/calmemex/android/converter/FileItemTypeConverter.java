/*
 * Maps FileItemType to and from a stored Integer for ObjectBox; null stays null, and other values
 * are written through getValue().
 */
package com.calmemex.android.converter;

import com.calmemex.android.enums.FileItemType;

import io.objectbox.converter.PropertyConverter;

public class FileItemTypeConverter implements PropertyConverter<FileItemType, Integer> {
    @Override
    public Integer convertToDatabaseValue(FileItemType entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }

    @Override
    public FileItemType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        }

        // Only 1 and 2 are recognised; every other stored number, including 0, reads back as
        // UNKNOWN.
        switch (databaseValue) {
            case 1:
                return FileItemType.GRID;
            case 2:
                return FileItemType.ROW;

            default:
                return FileItemType.UNKNOWN;
        }
    }
}
