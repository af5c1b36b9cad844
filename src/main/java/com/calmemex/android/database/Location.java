package com.calmemex.android.database;

import io.objectbox.annotation.Entity;
import md.BaseEntity;

/** A point on the map, held by a file or a user. */
@Entity
public class Location extends BaseEntity {
    public long id;

    public double lat;

    public double lng;

    /** A location that was never set keeps 0, 0. */
    public boolean hasCoordinates() {
        return lat != 0 || lng != 0;
    }
}
