package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import java.util.Objects;

import io.objectbox.internal.CursorFactory;

/**
 * Writes CalmemexAccess rows: two ToOne links stored as target ids.
 */
public final class CalmemexAccessCursor extends Cursor<CalmemexAccess>
{
    public static final CalmemexAccess_.CalmemexAccessIdGetter entityInfo = CalmemexAccess_.__ID_GETTER;
    // property ids passed to the native collect call
    public static final int calmemexIdIndex = 2;
    public static final int userIdIndex = 3;

    @Override
    public long getId(CalmemexAccess entity)
    {
        Objects.requireNonNull(entityInfo);
        return entity.id;
    }

    @Override
    public long put(CalmemexAccess entity)
    {
        ToOne<Calmemex> calmemex = entity.calmemex;
        // A Calmemex cursor is opened only when calmemex.e() is true, and it is closed in finally
        // even if the call throws.
        if (calmemex != null && calmemex.internalRequiresPutTarget()) {
            Cursor<Calmemex> targetCursor = getRelationTargetCursor(Calmemex.class);
            try {
                calmemex.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<User> user = entity.user;
        // Handled the same way as calmemex, with its own User cursor.
        if (user != null && user.internalRequiresPutTarget()) {
            Cursor<User> targetCursor = getRelationTargetCursor(User.class);
            try {
                user.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        // Both relation steps run before this call, which reads the target ids from calmemex.b()
        // and user.b(). Only slots 2 and 3 carry values; the rest are zero or null.
        long result = entity.id = collect313311(cursor, entity.id, 3, 0, null, 0, null, 0, null, 0, null, calmemexIdIndex, entity.calmemex.getTargetId(), userIdIndex, entity.user.getTargetId(), 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // __boxStore is assigned only after the row is written.
        entity.__boxStore = boxStoreForEntities;

        return result;
    }

    public CalmemexAccessCursor(Transaction transaction, long cursor, BoxStore store)
    {
        super(transaction, cursor, CalmemexAccess_.__INSTANCE, store);
    }

    public static final class CalmemexAccessCursorFactory implements CursorFactory<CalmemexAccess>
    {
        @Override
        public Cursor<CalmemexAccess> createCursor(Transaction transaction, long cursor, BoxStore store)
        {
            return new CalmemexAccessCursor(transaction, cursor, store);
        }
    }
}
