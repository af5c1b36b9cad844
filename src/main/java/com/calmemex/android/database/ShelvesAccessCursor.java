/*
 * Writes ShelvesAccess rows in one native collect call that stores the shelves and user links as
 * target ids. Before that call, each relation whose target still needs saving has the target put
 * through a cursor for its own type, and that cursor is closed in finally even if the put throws.
 * The returned id is written back into the entity, which also gets the cursor's BoxStore
 * reference.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import java.util.Objects;

import io.objectbox.internal.CursorFactory;

public final class ShelvesAccessCursor extends Cursor<ShelvesAccess>
{
    public static final ShelvesAccess_.ShelvesAccessIdGetter entityInfo = ShelvesAccess_.__ID_GETTER;
    // property ids passed to the native collect call
    public static final int shelvesIdIndex = 2;
    public static final int userIdIndex = 3;

    @Override
    public long getId(ShelvesAccess entity)
    {
        Objects.requireNonNull(entityInfo);
        return entity.id;
    }

    @Override
    public long put(ShelvesAccess entity)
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
        ToOne<User> user = entity.user;

        // Same as for shelves, with a separate User cursor.
        if (user != null && user.internalRequiresPutTarget()) {
            Cursor<User> targetCursor = getRelationTargetCursor(User.class);
            try {
                user.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        // Must follow both relation puts so getTargetId reads the id of a target just saved. Only
        // the slots for shelvesIdIndex and userIdIndex carry values; the rest are zero or null.
        long result = entity.id = collect313311(cursor, entity.id, 3, 0, null, 0, null, 0, null, 0, null, shelvesIdIndex, entity.shelves.getTargetId(), userIdIndex, entity.user.getTargetId(), 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.__boxStore = boxStoreForEntities;

        return result;
    }

    public ShelvesAccessCursor(Transaction transaction, long cursor, BoxStore store)
    {
        super(transaction, cursor, ShelvesAccess_.__INSTANCE, store);
    }

    public static final class ShelvesAccessCursorFactory implements CursorFactory<ShelvesAccess>
    {
        @Override
        public Cursor<ShelvesAccess> createCursor(Transaction transaction, long cursor, BoxStore store)
        {
            return new ShelvesAccessCursor(transaction, cursor, store);
        }
    }
}
