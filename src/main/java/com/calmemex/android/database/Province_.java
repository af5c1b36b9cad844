/*
 * Describes the Province entity to ObjectBox under entity id 25, with three properties: the id
 * plus serverId and title, whose property ids 2 and 3 are the ones ProvinceCursor.put writes. The
 * Property constants serve queries as well, and the getters hand out the shared static instances,
 * built once when the class loads.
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

/** The ObjectBox meta class of Province: its properties with the ids that ProvinceCursor writes, and its relations. */
public final class Province_ implements EntityInfo<Province> {
    public static final String __ENTITY_NAME = "Province";
    public static final int __ENTITY_ID = 25;
    public static final Class<Province> __ENTITY_CLASS = Province.class;
    public static final String __DB_NAME = "Province";
    public static final CursorFactory<Province> __CURSOR_FACTORY = new ProvinceCursor.Factory();
    public static final ProvinceIdGetter __ID_GETTER = new ProvinceIdGetter();
    /**
     * Created before the properties below because each passes it as its owner, and static fields
     * are initialised in the order written.
     */
    public static final Province_ __INSTANCE = new Province_();

    public static final Property<Province> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Ordinal 1 places it second in __ALL_PROPERTIES; property id 2 must stay equal to
     * ProvinceCursor's serverIdPropertyId, or puts and queries would address different slots.
     */
    public static final Property<Province> serverId = new Property<>(__INSTANCE, 1, 2, String.class, "serverId");
    /**
     * Ordinal 2 and property id 3, matching titlePropertyId in ProvinceCursor.
     */
    public static final Property<Province> title = new Property<>(__INSTANCE, 2, 3, String.class, "title");

    @SuppressWarnings("unchecked")
    public static final Property<Province>[] __ALL_PROPERTIES = new Property[]{id, serverId, title};
    public static final Property<Province> __ID_PROPERTY = id;



    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Province> getEntityClass() {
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
    public Property<Province>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Province> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Province> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Province> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class ProvinceIdGetter implements IdGetter<Province> {
        @Override
        public long getId(Province entity) {
            return entity.id;
        }
    }
}
