/*
 * Writes City objects to the ObjectBox store in one native call, after storing any unsaved
 * province the city links to. Because City.id is a boxed Long, getId and put both map a null id to
 * 0, and put writes the assigned id back as a Long.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

import java.util.Objects;

/**
 * Cursor for "city".
 */
public final class CityCursor extends Cursor<City> {
    public static final class Factory implements CursorFactory<City> {
        @Override
        public Cursor<City> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new CityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public static final City_.CityIdGetter properties = City_.__ID_GETTER;

    public static final int serverIdIndex;
    public static final int titleIndex;
    public static final int provinceIndex;

    static {
        Property<City> serverIdProperty = City_.serverId;
        serverIdIndex = 2;
        Property<City> titleProperty = City_.title;
        titleIndex = 3;
        Property<City> provinceIdProperty = City_.provinceId;
        provinceIndex = 4;
    }

    public CityCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
        super(tx, cursorHandle, City_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public long getId(City city) {
        Objects.requireNonNull(properties);
        Long id = city.id;
        // Null means the city was never stored, so 0 is reported as the id of a new object.
        return id != null ? id : 0;
    }

    @Override
    public long put(City city) {
        String serverId = city.serverId;
        int idServerId = serverId != null ? serverIdIndex : 0;
        String title = city.title;
        int idTitle = title != null ? titleIndex : 0;

        // Proceed with relation(s), Ensure cursors exist for relations
        // to-one relation: province
        ToOne<Province> province = city.province;
        // Stores a linked province that has no id yet, so getTargetId below returns its new id.
        // The target cursor is closed in finally even when that write throws.
        if (province != null && province.internalRequiresPutTarget()) {
            Cursor targetCursor = getRelationTargetCursor(Province.class);
            try {
                province.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        Long id = city.id;
        long idForPut = id != null ? id : 0;
        // Flag 3 opens and completes the put in one call. For example, a city with a null id and a
        // saved province with id 7 is written with idForPut 0, gets a fresh id, and stores 7 under
        // provinceIndex.
        long id2 = collect313311(cursor, idForPut, 3, idServerId, serverId, idTitle, title,
                0, null, 0, null, provinceIndex, city.province.getTargetId(), 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        city.id = id2;
        city.__boxStore = boxStoreForEntities;

        return id2;
    }
}
