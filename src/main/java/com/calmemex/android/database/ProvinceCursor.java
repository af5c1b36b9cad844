package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.converter.StringFlexMapConverter;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/** Writes Province rows; the property ids below are those of Province_ and MyObjectBox. */
public final class ProvinceCursor extends Cursor<Province> {
    public static final class Factory implements CursorFactory<Province> {
        @Override
        public Cursor<Province> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ProvinceCursor(tx, cursor, boxStore);
        }
    }

    private static final int serverIdPropertyId = 2;
    private static final int titlePropertyId = 3;


    public ProvinceCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Province_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Province entity) {
        return entity.id;
    }

    /** A property id of 0 makes a collect call skip that slot, so a null value is not written. */
    @Override
    public long put(Province entity) {
        long id = collect313311(cursor, entity.id, 3, entity.serverId != null ? serverIdPropertyId : 0, entity.serverId, entity.title != null ? titlePropertyId : 0, entity.title, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = id;
        return id;
    }
}
