/*
 * Maps Calmemex to ObjectBox storage. put first writes a pending user target, then sends the
 * access list, the four strings and the scalars in successive collect calls, and the last call
 * returns the id that is copied back into the entity. Pending filter changes are applied only
 * after that, and the nested Factory builds a cursor for each transaction.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Property;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * Cursor for Calmemex.
 */
@SuppressWarnings("unused")
public final class CalmemexCursor extends Cursor<Calmemex> {
    public static final Calmemex_.CalmemexIdGetter PROPERTIES = Calmemex_.__ID_GETTER;

    public static final int NAME;
    public static final int SERVER_ID;
    public static final int TRADE_TYPE;
    public static final int PROPERTY_TYPE;
    public static final int COLOR;
    public static final int COUNT;
    public static final int ACCESS;
    public static final int SHARED;
    public static final int ORDER_FIELD;
    public static final int ORDER_TYPE;
    public static final int USER_ID;

    // Property ids as stored in the database
    static {
        Property<Calmemex> nameProperty = Calmemex_.name;
        NAME = 2;
        Property<Calmemex> serverIdProperty = Calmemex_.serverId;
        SERVER_ID = 3;
        Property<Calmemex> tradeTypeProperty = Calmemex_.tradeType;
        TRADE_TYPE = 4;
        Property<Calmemex> propertyTypeProperty = Calmemex_.propertyType;
        PROPERTY_TYPE = 5;
        Property<Calmemex> colorProperty = Calmemex_.color;
        COLOR = 6;
        Property<Calmemex> countProperty = Calmemex_.count;
        COUNT = 7;
        Property<Calmemex> accessProperty = Calmemex_.access;
        // Property ids are fixed per property and do not follow declaration order: ACCESS is 12,
        // although it is declared between COUNT and SHARED.
        ACCESS = 12;
        Property<Calmemex> sharedProperty = Calmemex_.shared;
        SHARED = 8;
        Property<Calmemex> orderFieldProperty = Calmemex_.orderField;
        ORDER_FIELD = 9;
        Property<Calmemex> orderTypeProperty = Calmemex_.orderType;
        ORDER_TYPE = 10;
        Property<Calmemex> userIdProperty = Calmemex_.userId;
        USER_ID = 11;
    }

    public CalmemexCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Calmemex_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Calmemex entity) {
        return entity.id;
    }

    /**
     * Writes one Calmemex. The user relation goes first through its own cursor, then the access
     * list, strings and scalars. The returned id is stored back in the entity.
     */
    @Override
    public final long put(Calmemex entity) {
        {
            ToOne<User> user = entity.user;
            // A user target that still needs writing is put first through its own cursor, which is
            // closed in finally, so its id exists before USER_ID is read from the relation.
            if (user != null && user.internalRequiresPutTarget()) {
                Cursor<User> targetCursor = getRelationTargetCursor(User.class);
                try {
                    user.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }
        List<String> access = entity.access;
        // A null list or string passes 0 in place of its property id, so that slot carries no
        // value.
        int accessIndex = access != null ? ACCESS : 0;
        collectStringList(cursor, 0, 1, accessIndex, access);
        String name = entity.name;
        int nameIndex = name != null ? NAME : 0;
        String serverId = entity.serverId;
        int serverIdIndex = serverId != null ? SERVER_ID : 0;
        String orderField = entity.orderField;
        int orderFieldIndex = orderField != null ? ORDER_FIELD : 0;
        String orderType = entity.orderType;
        int orderTypeIndex = orderType != null ? ORDER_TYPE : 0;
        collect400000(cursor, 0, 0, nameIndex, name, serverIdIndex, serverId, orderFieldIndex, orderField, orderTypeIndex, orderType);
        // This call carries the numeric and boolean properties and returns the stored id. shared
        // is written as 1 or 0, and USER_ID is the target id of the user relation.
        long id = collect313311(cursor, entity.id, 2, 0, null, 0, null, 0, null, 0, null, COUNT, entity.count, USER_ID, entity.user.getTargetId(), TRADE_TYPE, entity.tradeType, PROPERTY_TYPE, entity.propertyType, COLOR, entity.color, SHARED, entity.shared ? 1 : 0, 0, 0.0F, 0, 0.0);
        entity.id = id;
        // Binds the entity to this store so its relations can resolve through it after the write.
        entity.__boxStore = boxStoreForEntities;
        // Filters are handled only after entity.id holds the assigned id, which a new Calmemex
        // lacks until the write above.
        this.checkApplyToManyToDb(entity.filters, CalmemexFilter.class);
        return id;
    }

    /**
     * Cursor Factory for this type.
     */
    public static final class Factory implements CursorFactory<Calmemex> {
        /**
         * ObjectBox calls this to get a cursor for Calmemex within a given transaction.
         */
        @Override
        public final Cursor<Calmemex> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new CalmemexCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
