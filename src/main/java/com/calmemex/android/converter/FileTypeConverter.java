/*
 * Maps FileType to and from a stored Integer for ObjectBox, with null kept as null and writes
 * using getValue().
 */
package com.calmemex.android.converter;

import com.calmemex.android.enums.FileType;

import io.objectbox.converter.PropertyConverter;

public class FileTypeConverter implements PropertyConverter<FileType, Integer> {
    @Override
    public Integer convertToDatabaseValue(FileType entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }

    @Override
    public FileType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        }

        // Stored 1, 2 and 3 map to IMAGE, VIDEO and VOICE; every other number, e.g. 0, reads as
        // UNKNOWN, never null.
        switch (databaseValue) {
            case 1:
                return FileType.IMAGE;
            case 2:
                return FileType.VIDEO;
            case 3:
                return FileType.VOICE;

            default:
                return FileType.UNKNOWN;
        }
    }
}
