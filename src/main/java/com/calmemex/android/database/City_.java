/*
 * Describes the City entity to ObjectBox: a boxed Long id, two strings, and a provinceId link that
 * backs a to-one relation to Province. The EntityInfo getters return these static fields. The id
 * getter turns a missing id into 0, so the box always receives a primitive.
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

/** The ObjectBox meta class of City: its properties with the ids that CityCursor writes, and its relations. */
public final class City_ implements EntityInfo<City> {
    public static final String __ENTITY_NAME = "City";
    public static final int __ENTITY_ID = 10;
    public static final Class<City> __ENTITY_CLASS = City.class;
    public static final String __DB_NAME = "City";
    public static final CursorFactory<City> __CURSOR_FACTORY = new CityCursor.Factory();
    public static final CityIdGetter __ID_GETTER = new CityIdGetter();
    /**
     * Built before the properties that take it, since static fields initialise in declaration
     * order.
     */
    public static final City_ __INSTANCE = new City_();

    /**
     * Typed as a boxed Long rather than long, so an entity may hold null here. CityIdGetter maps
     * that null to 0.
     */
    public static final Property<City> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");
    public static final Property<City> serverId = new Property<>(__INSTANCE, 1, 2, String.class, "serverId");
    public static final Property<City> title = new Property<>(__INSTANCE, 2, 3, String.class, "title");
    public static final Property<City> provinceId = new Property<>(__INSTANCE, 3, 4, long.class, "provinceId", true);

    @SuppressWarnings("unchecked")
    public static final Property<City>[] __ALL_PROPERTIES = new Property[]{id, serverId, title, provinceId};
    public static final Property<City> __ID_PROPERTY = id;

    /**
     * provinceId holds the Province target id. The getter gives ObjectBox the entity's province
     * ToOne to load or set.
     */
    public static final RelationInfo<City, Province> province = new RelationInfo<>(City_.__INSTANCE, Province_.__INSTANCE, provinceId, new ToOneGetter<City, Province>() {
        @Override
        public ToOne<Province> getToOne(City entity) {
            return entity.province;
        }
    });

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<City> getEntityClass() {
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
    public Property<City>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<City> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<City> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<City> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class CityIdGetter implements IdGetter<City> {
        @Override
        public long getId(City entity) {
            // The null check avoids unboxing a null Long, which would throw. A new City with a
            // null id reports 0, which ObjectBox reads as not yet stored, while id 42 reports 42.
            return entity.id != null ? entity.id : 0;
        }
    }
}
