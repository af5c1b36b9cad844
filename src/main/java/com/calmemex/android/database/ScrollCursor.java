/*
 * Writes each Scroll in one complete collect call (flag 3): entityId in a long slot, the converted
 * entityType and position in int slots. It keeps one ScrollEntityTypeConverter per cursor, made in
 * the constructor.
 */
package com.calmemex.android.database;

import com.calmemex.android.converter.ScrollEntityTypeConverter;
import com.calmemex.android.enums.ScrollEntityType;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/** Writes a Scroll with the property ids of its model in MyObjectBox. */
public final class ScrollCursor extends Cursor<Scroll> {

    public static final int entityIdPropertyId = 2;

    public static final int entityTypePropertyId = 3;

    public static final int positionPropertyId = 4;

    public final ScrollEntityTypeConverter entityTypeConverter;

    @Override
    public long getId(Scroll entity) {
        return entity.id;
    }

    @Override
    public long put(Scroll entity) {
        ScrollEntityType entityType = entity.entityType;
        // A null entityType gets property id 0, so its slot is skipped and the converter is not
        // called; position is always written, even when 0.
        int typeId = entityType != null ? entityTypePropertyId : 0;
        // The chained assignment stores the id the store returns into the entity and returns it as
        // well.
        return entity.id = collect313311(cursor, entity.id, 3, 0, null, 0, null, 0, null, 0, null,
                entityIdPropertyId, entity.entityId, 0, 0, 0, 0,
                typeId, typeId != 0 ? entityTypeConverter.convertToDatabaseValue(entityType) : 0,
                positionPropertyId, entity.position, 0, 0, 0, 0, 0, 0);
    }

    public static final class Factory implements CursorFactory<Scroll> {
        @Override
        public Cursor<Scroll> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ScrollCursor(tx, cursor, boxStore);
        }
    }

    public ScrollCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Scroll_.__INSTANCE, boxStore);
        entityTypeConverter = new ScrollEntityTypeConverter();
    }
}
