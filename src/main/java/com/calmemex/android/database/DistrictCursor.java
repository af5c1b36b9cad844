/*
 * Writes District objects to the ObjectBox store in one native call that opens and completes the
 * put. Before that call, put stores any unsaved owner user so its id can be written. The returned
 * id and the store are then set on the district.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

import java.util.Objects;

/**
 * Cursor for "district".
 */
public final class DistrictCursor extends Cursor<District> {
    public static final class Factory implements CursorFactory<District> {
        @Override
        public Cursor<District> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DistrictCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public static final District_.DistrictIdGetter properties = District_.__ID_GETTER;

    /**
     * These are the property ids that put writes under; the owner link uses 2, ahead of the string
     * fields at 3 and 4.
     */
    public static final int serverIdIndex;
    public static final int titleIndex;
    public static final int userIndex;

    static {
        Property<District> serverIdProperty = District_.serverId;
        serverIdIndex = 3;
        Property<District> titleProperty = District_.title;
        titleIndex = 4;
        Property<District> userIdProperty = District_.userId;
        userIndex = 2;
    }

    public DistrictCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
        super(tx, cursorHandle, District_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public long getId(District district) {
        Objects.requireNonNull(properties);
        return district.id;
    }

    @Override
    public long put(District district) {
        String serverId = district.serverId;
        int idServerId = serverId != null ? serverIdIndex : 0;
        String title = district.title;
        int idTitle = title != null ? titleIndex : 0;

        // Proceed with relation(s), Ensure cursors exist for relations
        // to-one relation: user
        ToOne<User> user = district.user;
        // Stores an owner user that has no id yet, so getTargetId returns its id below; the
        // finally closes the target cursor even if that write throws.
        if (user != null && user.internalRequiresPutTarget()) {
            Cursor targetCursor = getRelationTargetCursor(User.class);
            try {
                user.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        // Flag 3 does the whole put. For example, a district with id 0, a title set and a null
        // serverId writes only the title and the owner id, and receives a new id.
        long id = collect313311(cursor, district.id, 3, idServerId, serverId,
                idTitle, title, 0, null, 0, null, userIndex, district.user.getTargetId(), 0, 0L,
                0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        district.id = id;
        district.__boxStore = boxStoreForEntities;
        return id;
    }
}
