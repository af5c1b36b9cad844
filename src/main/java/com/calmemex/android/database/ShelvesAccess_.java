/*
 * Describes the ShelvesAccess entity to ObjectBox through static constants: three long properties,
 * and two to-one relations keyed by two of those longs, one to Shelves and one to User. Each
 * constant is built once, in declaration order, when the class loads. The EntityInfo methods only
 * return these constants, so an instance holds no state of its own.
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

/** The ObjectBox meta class of ShelvesAccess: its properties with the ids that ShelvesAccessCursor writes, and its relations. */
public final class ShelvesAccess_ implements EntityInfo<ShelvesAccess> {
    public static final String __ENTITY_NAME = "ShelvesAccess";
    public static final int __ENTITY_ID = 29;
    public static final Class<ShelvesAccess> __ENTITY_CLASS = ShelvesAccess.class;
    public static final String __DB_NAME = "ShelvesAccess";
    public static final CursorFactory<ShelvesAccess> __CURSOR_FACTORY = new ShelvesAccessCursor.ShelvesAccessCursorFactory();
    public static final ShelvesAccessIdGetter __ID_GETTER = new ShelvesAccessIdGetter();
    /**
     * Must stay above the properties and relations. Static fields initialise top to bottom, and
     * each Property and RelationInfo below takes __INSTANCE, which would still be null if it were
     * declared later.
     */
    public static final ShelvesAccess_ __INSTANCE = new ShelvesAccess_();

    /**
     * Ordinal 0, model id 1; the true flag and the stored name "id" make it the id property.
     */
    public static final Property<ShelvesAccess> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * This long is the key that the shelves relation below reads its target id from.
     */
    public static final Property<ShelvesAccess> shelvesId = new Property<>(__INSTANCE, 1, 2, long.class, "shelvesId", true);
    public static final Property<ShelvesAccess> userId = new Property<>(__INSTANCE, 2, 3, long.class, "userId", true);

    /**
     * Listed by ordinal, so index i holds the property with ordinal i; creating a generic array is
     * what raises the suppressed unchecked warning.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ShelvesAccess>[] __ALL_PROPERTIES = new Property[]{id, shelvesId, userId};
    public static final Property<ShelvesAccess> __ID_PROPERTY = id;

    /**
     * To-one relation from ShelvesAccess to Shelves: it pairs the target's meta class with the
     * shelvesId key, and the getter hands ObjectBox the entity's own ToOne field.
     */
    public static final RelationInfo<ShelvesAccess, Shelves> shelves = new RelationInfo<>(ShelvesAccess_.__INSTANCE, Shelves_.__INSTANCE, shelvesId, new ToOneGetter<ShelvesAccess, Shelves>() {
        @Override
        public ToOne<Shelves> getToOne(ShelvesAccess entity) {
            return entity.shelves;
        }
    });
    /**
     * The same pattern toward User, keyed by userId.
     */
    public static final RelationInfo<ShelvesAccess, User> user = new RelationInfo<>(ShelvesAccess_.__INSTANCE, User_.__INSTANCE, userId, new ToOneGetter<ShelvesAccess, User>() {
        @Override
        public ToOne<User> getToOne(ShelvesAccess entity) {
            return entity.user;
        }
    });

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<ShelvesAccess> getEntityClass() {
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
    public Property<ShelvesAccess>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ShelvesAccess> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ShelvesAccess> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ShelvesAccess> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class ShelvesAccessIdGetter implements IdGetter<ShelvesAccess> {
        @Override
        public long getId(ShelvesAccess entity) {
            return entity.id;
        }
    }
}
