/*
 * ObjectBox entity holding the numeric details of a file record, stored through FileInfoCursor.
 * Every detail uses a boxed type, so a missing value stays null and the cursor leaves it unwritten
 * instead of storing zero. The two helpers take a loosely typed number and return it as Float or
 * Long, or null for other types.
 */
package com.calmemex.android.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import md.BaseEntity;

@Entity
public class FileInfo extends BaseEntity {

    @Id
    public long id;

    /**
     * Nullable like every detail below; the cursor checks each one for null before writing it.
     */
    public Long grantAmount;

    public Float percentageFromArea;

    public Integer floor;

    public Integer unit;

    public Integer totalFloors;

    public Integer totalUnits;

    public Integer buildYear;

    public Float floorSpace;

    public Float frontOfStore;

    public Float balcony;

    public Float warehouse;

    public Integer numberOfParking;

    public Long amountOfInterest;

    public Integer numberOfOwners;

    public Integer numberOfPersons;

    public Float manufacturerShare;

    public Integer deliveryPeriod;

    // Accepts a Float or an Integer value, anything else yields null
    public final Float toFloat(Object obj) {
        if (obj instanceof Float) {
            return (Float) obj;
        } else if (obj instanceof Integer) {
            // Widens an Integer, so 3 becomes 3.0f.
            return ((Integer) obj).floatValue();
        } else {
            return null;
        }
    }

    // Accepts a Long or an Integer value, anything else yields null
    public final Long toLong(Object obj) {
        if (obj instanceof Long) {
            return (Long) obj;
        } else if (obj instanceof Integer) {
            // Widens an Integer, so 5 becomes 5L.
            return ((Integer) obj).longValue();
        } else {
            return null;
        }
    }

}
