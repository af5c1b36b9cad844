package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class ShelvesCursor extends Cursor {

    public final static ShelvesProperties.IdGetter idProperty = ShelvesProperties.ID_GETTER;

    public final static int serverIdId;
    public final static int titleId;
    public final static int typeId;
    public final static int bannerColorId;
    public final static int accessId;
    public final static int positionId;
    /**
     * Property id of the user relation, not the id of any user.
     */
    public final static int userId;

    // property ids of the database model
    static {
        te.f_2<Shelves> serverIdProperty = ShelvesProperties.serverId;
        serverIdId = 2;
        te.f_2<Shelves> titleProperty = ShelvesProperties.title;
        titleId = 3;
        te.f_2<Shelves> typeProperty = ShelvesProperties.type;
        typeId = 4;
        te.f_2<Shelves> bannerColorProperty = ShelvesProperties.bannerColor;
        bannerColorId = 5;
        te.f_2<Shelves> accessProperty = ShelvesProperties.access;
        accessId = 8;
        te.f_2<Shelves> positionProperty = ShelvesProperties.position;
        positionId = 7;
        te.f_2<Shelves> userIdProperty = ShelvesProperties.userId;
        userId = 6;
    }

    public ShelvesCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ShelvesProperties.ENTITY_INFO, boxStore);
    }

    @Override
    public long c(Object entity) {
        Shelves object = (Shelves) entity;
        return object.id;
    }

    /**
     * The related user is handled first with its own cursor, which is closed in finally.
     */
    @Override
    @SuppressWarnings("unchecked")
    public long e(Object entity) {
        Shelves object = (Shelves) entity;
        ToOne<User> user = object.user;
        if (user != null && user.e()) {
            Cursor<User> targetCursor = (Cursor<User>) d(User.class);
            try {
                user.d(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        List<String> access = object.access;
        int __access = access != null ? accessId : 0;
        // Opens the put with flag 1. A null access list gets property id 0 and is left out.
        collectStringList(u, 0, 1, __access, access);

        String serverId = object.serverId;
        int __serverId = serverId != null ? serverIdId : 0;
        String title = object.title;
        int __title = title != null ? titleId : 0;
        // Flag 2 completes the put with the object's id. The user relation goes in a long slot,
        // and type, bannerColor and position go in int slots.
        long id = collect313311(u, object.id, 2, __serverId, serverId, __title, title, 0, null, 0, null, userId, object.user.b(), typeId, object.type, bannerColorId, object.bannerColor, positionId, object.position, 0, 0, 0, 0, 0, 0F, 0, 0);
        object.id = id;
        object.__boxStore = w;
        // Runs after object.id holds the assigned id.
        a(object.zoonckans, Calmemex.class);
        return id;
    }

    static public final class ShelvesCursorFactory implements ve.a_2<Shelves> {
        @Override
        public Cursor<Shelves> a(Transaction tx, long cursor, BoxStore boxStore) {
            return new ShelvesCursor(tx, cursor, boxStore);
        }
    }
}
