/*
 * Describes the District entity to ObjectBox: its name, entity id, database name, four properties,
 * the cursor factory that writes it, how to read its id, and its one link to User. ObjectBox reads
 * these static members through the EntityInfo getters when it opens boxes and runs queries for
 * District. Queries can also name the Property fields directly as conditions.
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

/** The ObjectBox meta class of District: its properties with the ids that DistrictCursor writes, and its relations. */
public final class District_ implements EntityInfo<District> {
    public static final String __ENTITY_NAME = "District";
    public static final int __ENTITY_ID = 12;
    public static final Class<District> __ENTITY_CLASS = District.class;
    public static final String __DB_NAME = "District";
    public static final CursorFactory<District> __CURSOR_FACTORY = new DistrictCursor.Factory();
    public static final DistrictIdGetter __ID_GETTER = new DistrictIdGetter();
    /**
     * __INSTANCE has to be created before the Property fields below. Static fields initialize in
     * order, and each Property and the relation are handed this instance as their entity; if it
     * were moved after them, they would all hold null.
     */
    public static final District_ __INSTANCE = new District_();

    /**
     * The second argument is the property's index in __ALL_PROPERTIES (0 to 3) and the third is
     * its property id; only id is marked as the id property.
     */
    public static final Property<District> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * userId holds the target id of the user relation below, which names it as the property to
     * read and write.
     */
    public static final Property<District> userId = new Property<>(__INSTANCE, 1, 2, long.class, "userId", true);
    public static final Property<District> serverId = new Property<>(__INSTANCE, 2, 3, String.class, "serverId");
    public static final Property<District> title = new Property<>(__INSTANCE, 3, 4, String.class, "title");

    @SuppressWarnings("unchecked")
    public static final Property<District>[] __ALL_PROPERTIES = new Property[]{id, userId, serverId, title};
    public static final Property<District> __ID_PROPERTY = id;

    /**
     * Links each District to one User through userId. The getter hands ObjectBox the entity's own
     * ToOne field so it can read and set the target.
     */
    public static final RelationInfo<District, User> user = new RelationInfo<>(District_.__INSTANCE, User_.__INSTANCE, userId, new ToOneGetter<District, User>() {
        @Override
        public ToOne<User> getToOne(District entity) {
            return entity.user;
        }
    });

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<District> getEntityClass() {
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
    public Property<District>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<District> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<District> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<District> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class DistrictIdGetter implements IdGetter<District> {
        @Override
        public long getId(District entity) {
            // Reads the field directly, so District.id has to stay reachable from this package.
            return entity.id;
        }
    }
}
