/*
 * Describes the Calmemex entity to ObjectBox with twelve properties, a to-one link to a User
 * through userId, and a to-many list of CalmemexFilter objects. Through the EntityInfo getters the
 * box gets this shared static metadata, the cursor factory that writes the properties by id, and
 * the id getter. The filters list is kept as a relation of its own, numbered 5, rather than
 * through a property on this entity.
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

/** The ObjectBox meta class of Calmemex: its properties with the ids that CalmemexCursor writes, and its relations. */
public final class Calmemex_ implements EntityInfo<Calmemex> {
    public static final String __ENTITY_NAME = "Calmemex";
    public static final int __ENTITY_ID = 5;
    public static final Class<Calmemex> __ENTITY_CLASS = Calmemex.class;
    public static final String __DB_NAME = "Calmemex";
    public static final CursorFactory<Calmemex> __CURSOR_FACTORY = new CalmemexCursor.Factory();
    public static final CalmemexIdGetter __ID_GETTER = new CalmemexIdGetter();
    /**
     * Created before the properties and relations, which capture it during static initialisation.
     * Declared any lower, it would hand them null.
     */
    public static final Calmemex_ __INSTANCE = new Calmemex_();

    public static final Property<Calmemex> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Calmemex> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
    public static final Property<Calmemex> serverId = new Property<>(__INSTANCE, 2, 3, String.class, "serverId");
    public static final Property<Calmemex> tradeType = new Property<>(__INSTANCE, 3, 4, int.class, "tradeType");
    public static final Property<Calmemex> propertyType = new Property<>(__INSTANCE, 4, 5, int.class, "propertyType");
    public static final Property<Calmemex> color = new Property<>(__INSTANCE, 5, 6, int.class, "color");
    public static final Property<Calmemex> count = new Property<>(__INSTANCE, 6, 7, long.class, "count");
    public static final Property<Calmemex> shared = new Property<>(__INSTANCE, 7, 8, boolean.class, "shared");
    public static final Property<Calmemex> orderField = new Property<>(__INSTANCE, 8, 9, String.class, "orderField");
    public static final Property<Calmemex> orderType = new Property<>(__INSTANCE, 9, 10, String.class, "orderType");
    public static final Property<Calmemex> userId = new Property<>(__INSTANCE, 10, 11, long.class, "userId", true);
    /**
     * Declared with the raw List class, so this metadata carries no element type.
     */
    public static final Property<Calmemex> access = new Property<>(__INSTANCE, 11, 12, List.class, "access");

    @SuppressWarnings("unchecked")
    public static final Property<Calmemex>[] __ALL_PROPERTIES = new Property[]{id, name, serverId, tradeType, propertyType, color, count, shared, orderField, orderType, userId, access};
    public static final Property<Calmemex> __ID_PROPERTY = id;

    /**
     * userId holds the User target id. The getter gives ObjectBox the entity's user ToOne to read
     * or set the target.
     */
    public static final RelationInfo<Calmemex, User> user = new RelationInfo<>(Calmemex_.__INSTANCE, User_.__INSTANCE, userId, new ToOneGetter<Calmemex, User>() {
        @Override
        public ToOne<User> getToOne(Calmemex entity) {
            return entity.user;
        }
    });
    /**
     * Uses the to-many constructor with relation id 5. The links are stored as a standalone
     * relation between Calmemex and CalmemexFilter, and the getter returns the entity's filters
     * list for ObjectBox to fill or save.
     */
    public static final RelationInfo<Calmemex, CalmemexFilter> filters = new RelationInfo<>(Calmemex_.__INSTANCE, CalmemexFilter_.__INSTANCE, new ToManyGetter<Calmemex, CalmemexFilter>() {
        @Override
        public List<CalmemexFilter> getToMany(Calmemex entity) {
            return entity.filters;
        }
    }, 5);

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Calmemex> getEntityClass() {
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
    public Property<Calmemex>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Calmemex> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Calmemex> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Calmemex> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class CalmemexIdGetter implements IdGetter<Calmemex> {
        @Override
        public long getId(Calmemex entity) {
            // Returns the primitive id; 0 stands for an object not yet put.
            return entity.id;
        }
    }
}
