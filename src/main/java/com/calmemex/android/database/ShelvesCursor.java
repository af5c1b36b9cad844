/*
 * Writes a Shelves object into ObjectBox. A user link target with no id yet is saved first. The
 * access list then goes in a collectStringList call with flag 1, and one collect313311 call with
 * flag 2 adds the remaining fields and returns the id. Changes to the zoonckans ToMany are applied
 * only after the id and store are set on the object.
 */
package com.calmemex.android.database;

import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class ShelvesCursor extends Cursor {

    public final static Shelves_.ShelvesIdGetter idProperty = Shelves_.__ID_GETTER;

    public final static int serverIdId;
    public final static int titleId;
    public final static int typeId;
    public final static int bannerColorId;
    public final static int accessId;
    public final static int positionId;
    /**
     * Property id of the user link column, not the id of any user.
     */
    public final static int userId;

    // property ids of the database model
    static {
        // Ids follow the stored model, not the field order: accessId is 8 while positionId is 7.
        Property<Shelves> serverIdProperty = Shelves_.serverId;
        serverIdId = 2;
        Property<Shelves> titleProperty = Shelves_.title;
        titleId = 3;
        Property<Shelves> typeProperty = Shelves_.type;
        typeId = 4;
        Property<Shelves> bannerColorProperty = Shelves_.bannerColor;
        bannerColorId = 5;
        Property<Shelves> accessProperty = Shelves_.access;
        accessId = 8;
        Property<Shelves> positionProperty = Shelves_.position;
        positionId = 7;
        Property<Shelves> userIdProperty = Shelves_.userId;
        userId = 6;
    }

    public ShelvesCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Shelves_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Object entity) {
        Shelves object = (Shelves) entity;
        return object.id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public long put(Object entity) {
        Shelves object = (Shelves) entity;
        ToOne<User> user = object.user;
        if (user != null && user.internalRequiresPutTarget()) {
            Cursor<User> targetCursor = (Cursor<User>) getRelationTargetCursor(User.class);
            try {
                user.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        List<String> access = object.access;
        // A null list maps to property id 0 and is skipped, so nothing is stored for it.
        int __access = access != null ? accessId : 0;
        collectStringList(cursor, 0, 1, __access, access);

        String serverId = object.serverId;
        int __serverId = serverId != null ? serverIdId : 0;
        String title = object.title;
        int __title = title != null ? titleId : 0;
        // The two strings fill the first two string slots, the user target id the first long slot,
        // and type, bannerColor and position the three int slots.
        long id = collect313311(cursor, object.id, 2, __serverId, serverId, __title, title, 0, null, 0, null, userId, object.user.getTargetId(), typeId, object.type, bannerColorId, object.bannerColor, positionId, object.position, 0, 0, 0, 0, 0, 0F, 0, 0);
        object.id = id;
        object.__boxStore = boxStoreForEntities;
        // Needs object.id set above, because the relation entries written here refer to this
        // shelf's id.
        checkApplyToManyToDb(object.zoonckans, Calmemex.class);
        return id;
    }

    static public final class ShelvesCursorFactory implements CursorFactory<Shelves> {
        @Override
        public Cursor<Shelves> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ShelvesCursor(tx, cursor, boxStore);
        }
    }
}
