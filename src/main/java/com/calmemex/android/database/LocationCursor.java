package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.converter.StringFlexMapConverter;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/** Writes Location rows; the property ids below are those of Location_ and MyObjectBox. */
public final class LocationCursor extends Cursor<Location> {
    public static final class Factory implements CursorFactory<Location> {
        @Override
        public Cursor<Location> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new LocationCursor(tx, cursor, boxStore);
        }
    }

    private static final int latPropertyId = 2;
    private static final int lngPropertyId = 3;


    public LocationCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Location_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Location entity) {
        return entity.id;
    }

    /** A property id of 0 makes a collect call skip that slot, so a null value is not written. */
    @Override
    public long put(Location entity) {
        collect313311(cursor, 0, 1, 0, null, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, latPropertyId, entity.lat);
        long id = collect313311(cursor, entity.id, 2, 0, null, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, lngPropertyId, entity.lng);
        entity.id = id;
        return id;
    }
}
