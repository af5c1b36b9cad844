/*
 * Describes the Location entity to ObjectBox: its name and entity id, the id, lat and lng
 * properties, the cursor factory and the id getter. Location has no relations, so unlike HashTag_
 * it declares no RelationInfo. LocationCursor writes lat and lng under the property ids given
 * here, and the EntityInfo methods return these statics.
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

/** The ObjectBox meta class of Location: its properties with the ids that LocationCursor writes, and its relations. */
public final class Location_ implements EntityInfo<Location> {
    public static final String __ENTITY_NAME = "Location";
    /**
     * The store tells entities apart by this number, 23, which is distinct from HashTag_'s 22.
     */
    public static final int __ENTITY_ID = 23;
    public static final Class<Location> __ENTITY_CLASS = Location.class;
    public static final String __DB_NAME = "Location";
    public static final CursorFactory<Location> __CURSOR_FACTORY = new LocationCursor.Factory();
    public static final LocationIdGetter __ID_GETTER = new LocationIdGetter();
    /**
     * This must stay above the properties that pass it in, since statics initialize in order.
     */
    public static final Location_ __INSTANCE = new Location_();

    public static final Property<Location> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * lat and lng are doubles with property ids 2 and 3, the values LocationCursor holds in
     * latPropertyId and lngPropertyId.
     */
    public static final Property<Location> lat = new Property<>(__INSTANCE, 1, 2, double.class, "lat");
    public static final Property<Location> lng = new Property<>(__INSTANCE, 2, 3, double.class, "lng");

    @SuppressWarnings("unchecked")
    public static final Property<Location>[] __ALL_PROPERTIES = new Property[]{id, lat, lng};
    public static final Property<Location> __ID_PROPERTY = id;



    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Location> getEntityClass() {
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
    public Property<Location>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Location> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Location> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Location> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the public id field, the same value LocationCursor.getId returns.
     */
    public static final class LocationIdGetter implements IdGetter<Location> {
        @Override
        public long getId(Location entity) {
            return entity.id;
        }
    }
}
