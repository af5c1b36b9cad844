/*
 * Describes the HashTag entity to ObjectBox: its name and entity id, the four properties with
 * their ids, the cursor factory that writes rows, the id getter and the relation to User.
 * HashTagCursor and the queries in HashTag read the static Property fields (serverId, title,
 * userId) from here. The EntityInfo methods hand the same statics back to the store.
 */
package com.calmemex.android.database;

import com.calmemex.android.converter.*;
import com.calmemex.android.enums.*;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.converter.StringFlexMapConverter;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;
import java.util.Map;

/** The ObjectBox meta class of HashTag: its properties with the ids that HashTagCursor writes, and its relations. */
public final class HashTag_ implements EntityInfo<HashTag> {
    public static final String __ENTITY_NAME = "HashTag";
    /**
     * Identifies the entity in the store's model; it differs from the 23 that Location_ uses.
     */
    public static final int __ENTITY_ID = 22;
    public static final Class<HashTag> __ENTITY_CLASS = HashTag.class;
    public static final String __DB_NAME = "HashTag";
    public static final CursorFactory<HashTag> __CURSOR_FACTORY = new HashTagCursor.Factory();
    public static final HashTagIdGetter __ID_GETTER = new HashTagIdGetter();
    /**
     * Java initializes statics in order, and the properties below pass __INSTANCE in, so moving it
     * beneath them would give them null.
     */
    public static final HashTag_ __INSTANCE = new HashTag_();

    /**
     * Each Property takes its ordinal in __ALL_PROPERTIES, then its property id, type and name.
     * HashTag has no userId field, so userId is flagged true; HashTagCursor fills it from
     * user.getTargetId().
     */
    public static final Property<HashTag> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<HashTag> serverId = new Property<>(__INSTANCE, 1, 2, String.class, "serverId");
    public static final Property<HashTag> title = new Property<>(__INSTANCE, 2, 3, String.class, "title");
    public static final Property<HashTag> userId = new Property<>(__INSTANCE, 3, 4, long.class, "userId", true);

    @SuppressWarnings("unchecked")
    public static final Property<HashTag>[] __ALL_PROPERTIES = new Property[]{id, serverId, title, userId};
    public static final Property<HashTag> __ID_PROPERTY = id;

    /**
     * Ties the user relation to userId as its target-id property; the getter hands ObjectBox the
     * ToOne held by each entity.
     */
    public static final RelationInfo<HashTag, User> user = new RelationInfo<>(HashTag_.__INSTANCE, User_.__INSTANCE, userId, new ToOneGetter<HashTag, User>() {
        @Override
        public ToOne<User> getToOne(HashTag entity) {
            return entity.user;
        }
    });

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<HashTag> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<HashTag>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<HashTag> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<HashTag> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<HashTag> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the public id field, the same value HashTagCursor.getId returns.
     */
    public static final class HashTagIdGetter implements IdGetter<HashTag> {
        @Override
        public long getId(HashTag entity) {
            return entity.id;
        }
    }
}
