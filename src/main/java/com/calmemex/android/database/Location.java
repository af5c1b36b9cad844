package com.calmemex.android.database;

import io.objectbox.annotation.Entity;
import md.BaseEntity;

/** A point on the map, held by a file or a user. */
@Entity
public class Location extends BaseEntity {
    public long id;

    public double lat;

    public double lng;
}
