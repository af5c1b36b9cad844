package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Property;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for CalmemexPosition.
 */
@SuppressWarnings("unused")
public final class CalmemexPositionCursor extends Cursor<CalmemexPosition> {
    public static final CalmemexPosition_.CalmemexPositionIdGetter PROPERTIES = CalmemexPosition_.__ID_GETTER;

    /**
     * These ids must match the stored model. Changing a value misreads rows already written.
     */
    public static final int POSITION;
    public static final int SHELVES_ID;
    public static final int CALMEMEX_ID;

    // Property ids as stored in the database
    static {
        Property<CalmemexPosition> positionProperty = CalmemexPosition_.position;
        POSITION = 2;
        Property<CalmemexPosition> shelvesIdProperty = CalmemexPosition_.shelvesId;
        SHELVES_ID = 3;
        Property<CalmemexPosition> calmemexIdProperty = CalmemexPosition_.calmemexId;
        CALMEMEX_ID = 4;
    }

    public CalmemexPositionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CalmemexPosition_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CalmemexPosition entity) {
        return entity.id;
    }

    /**
     * Writes one CalmemexPosition. Each relation goes through its own cursor, which is closed in
     * finally even if that write throws.
     */
    @Override
    public final long put(CalmemexPosition entity) {
        {
            ToOne<Shelves> shelves = entity.shelves;
            if (shelves != null && shelves.internalRequiresPutTarget()) {
                Cursor<Shelves> targetCursor = getRelationTargetCursor(Shelves.class);
                try {
                    shelves.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }
        {
            ToOne<Calmemex> calmemex = entity.calmemex;
            if (calmemex != null && calmemex.internalRequiresPutTarget()) {
                Cursor<Calmemex> targetCursor = getRelationTargetCursor(Calmemex.class);
                try {
                    calmemex.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }
        // The stored shelf and Calmemex ids come from the plain shelvesId and calmemexId fields,
        // not from the relations, so those fields must be set before saving.
        long id = collect313311(cursor, entity.id, 3, 0, null, 0, null, 0, null, 0, null, SHELVES_ID, entity.shelvesId, CALMEMEX_ID, entity.calmemexId, POSITION, entity.position, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // A new entry gets its assigned id here, and later removals rely on that id.
        entity.id = id;
        entity.__boxStore = boxStoreForEntities;
        return id;
    }

    /**
     * Cursor Factory for this type.
     */
    public static final class Factory implements CursorFactory<CalmemexPosition> {
        @Override
        public final Cursor<CalmemexPosition> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new CalmemexPositionCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
