/*
 * Writes a Remind to the store in three chained collect calls, after first saving a new User
 * target so its id is known. The property ids below must equal those in Remind_; each put also
 * gives the entity its id and the store.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.converter.StringFlexMapConverter;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/** Writes Remind rows; the property ids below are those of Remind_ and MyObjectBox. */
public final class RemindCursor extends Cursor<Remind> {
    public static final class Factory implements CursorFactory<Remind> {
        @Override
        public Cursor<Remind> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new RemindCursor(tx, cursor, boxStore);
        }
    }

    private static final int serverIdPropertyId = 2;
    private static final int alarmDatePropertyId = 3;
    private static final int userIdPropertyId = 4;
    private static final int titlePropertyId = 5;
    private static final int bodyPropertyId = 6;
    private static final int colorPropertyId = 7;


    public RemindCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Remind_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Remind entity) {
        return entity.id;
    }

    /** A property id of 0 makes a collect call skip that slot, so a null value is not written. */
    @Override
    public long put(Remind entity) {
        ToOne<User> user = entity.user;
        // internalRequiresPutTarget is true when the ToOne holds a User that must be put before
        // its id can be written; the User cursor is closed even if that put throws.
        if (user != null && user.internalRequiresPutTarget()) {
            Cursor<User> targetCursor = getRelationTargetCursor(User.class);
            try {
                user.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        // Remind has four strings but a collect call takes three, so this first call (flag 1, no
        // key) sends serverId, title and body, and the next one carries color.
        collect313311(cursor, 0, 1, entity.serverId != null ? serverIdPropertyId : 0, entity.serverId, entity.title != null ? titlePropertyId : 0, entity.title, entity.body != null ? bodyPropertyId : 0, entity.body, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        collect313311(cursor, 0, 0, entity.color != null ? colorPropertyId : 0, entity.color, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Flag 2 completes the row under entity.id and returns the stored id; alarmDate and the
        // user's target id fill two of the long slots.
        long id = collect313311(cursor, entity.id, 2, 0, null, 0, null, 0, null, 0, null, alarmDatePropertyId, entity.alarmDate, userIdPropertyId, entity.user.getTargetId(), 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = id;
        entity.__boxStore = boxStoreForEntities;
        return id;
    }
}
