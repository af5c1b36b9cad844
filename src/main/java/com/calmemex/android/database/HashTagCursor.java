/*
 * Turns a HashTag into an ObjectBox row. put first stores a not-yet-saved user target through a
 * User cursor, then writes the row in two collect calls, the first carrying the serverId and title
 * strings and the second the user id. The second call returns the row id, which put writes back
 * onto the entity together with the store, so later relation reads and saves use them.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.converter.StringFlexMapConverter;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/** Writes HashTag rows; the property ids below are those of HashTag_ and MyObjectBox. */
public final class HashTagCursor extends Cursor<HashTag> {
    public static final class Factory implements CursorFactory<HashTag> {
        @Override
        public Cursor<HashTag> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HashTagCursor(tx, cursor, boxStore);
        }
    }

    /**
     * These must equal the property ids of the matching Property in HashTag_ (2, 3, 4), or values
     * land under the wrong property.
     */
    private static final int serverIdPropertyId = 2;
    private static final int titlePropertyId = 3;
    private static final int userIdPropertyId = 4;


    public HashTagCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HashTag_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(HashTag entity) {
        return entity.id;
    }

    /** A property id of 0 makes a collect call skip that slot, so a null value is not written. */
    @Override
    public long put(HashTag entity) {
        ToOne<User> user = entity.user;
        // The user target is put first when the relation needs it, so getTargetId below has a
        // stored id to write.
        if (user != null && user.internalRequiresPutTarget()) {
            Cursor<User> targetCursor = getRelationTargetCursor(User.class);
            try {
                user.internalPutTarget(targetCursor);
            } finally {
                // Closing in finally frees the relation cursor even when the put throws.
                targetCursor.close();
            }
        }
        collect313311(cursor, 0, 1, entity.serverId != null ? serverIdPropertyId : 0, entity.serverId, entity.title != null ? titlePropertyId : 0, entity.title, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // entity.id of 0 gets a fresh id; resolveExisting may have set the id of a stored row,
        // which turns this into an update of that row.
        long id = collect313311(cursor, entity.id, 2, 0, null, 0, null, 0, null, 0, null, userIdPropertyId, entity.user.getTargetId(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = id;
        entity.__boxStore = boxStoreForEntities;
        return id;
    }
}
