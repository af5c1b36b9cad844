package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Property;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for CalmemexFilter.
 */
@SuppressWarnings("unused")
public final class CalmemexFilterCursor extends Cursor<CalmemexFilter> {
    public static final CalmemexFilter_.CalmemexFilterIdGetter PROPERTIES = CalmemexFilter_.__ID_GETTER;

    /**
     * These ids must match the stored model. Changing one misreads rows already written.
     */
    public static final int KEY;
    public static final int MIN_VALUE;
    public static final int MAX_VALUE;
    public static final int CALMEMEX_ID;

    // Property ids as stored in the database
    static {
        Property<CalmemexFilter> keyProperty = CalmemexFilter_.key;
        KEY = 3;
        Property<CalmemexFilter> minValueProperty = CalmemexFilter_.minValue;
        MIN_VALUE = 5;
        Property<CalmemexFilter> maxValueProperty = CalmemexFilter_.maxValue;
        MAX_VALUE = 6;
        Property<CalmemexFilter> calmemexIdProperty = CalmemexFilter_.calmemexId;
        CALMEMEX_ID = 7;
    }

    public CalmemexFilterCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CalmemexFilter_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CalmemexFilter entity) {
        return entity.id;
    }

    /**
     * Writes one CalmemexFilter. The parent Calmemex relation goes first through its own cursor,
     * which is closed in finally even if that write throws.
     */
    @Override
    public final long put(CalmemexFilter entity) {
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
        String key = entity.key;
        // An index of 0 for a null string leaves that property out of the write.
        int keyIndex = key != null ? KEY : 0;
        String minValue = entity.minValue;
        int minValueIndex = minValue != null ? MIN_VALUE : 0;
        String maxValue = entity.maxValue;
        int maxValueIndex = maxValue != null ? MAX_VALUE : 0;
        // CALMEMEX_ID comes from the relation's target id. The returned id goes back into
        // entity.id, so a new filter gets its id here.
        long id = collect313311(cursor, entity.id, 3, keyIndex, key, minValueIndex, minValue, maxValueIndex, maxValue, 0, null, CALMEMEX_ID, entity.calmemex.getTargetId(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = id;
        entity.__boxStore = boxStoreForEntities;
        return id;
    }

    /**
     * Cursor Factory for this type.
     */
    public static final class Factory implements CursorFactory<CalmemexFilter> {
        @Override
        public final Cursor<CalmemexFilter> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new CalmemexFilterCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
