/*
 * Describes the CalmemexPosition entity to ObjectBox: an id, an int position, and two link ids
 * that back one to-one relation to Shelves and one to Calmemex. A position object therefore joins
 * one Calmemex to one Shelves record and carries an ordering number. The EntityInfo methods return
 * the shared static fields, so the box, the cursor and queries all see the same Property objects.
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

/** The ObjectBox meta class of CalmemexPosition: its properties with the ids that CalmemexPositionCursor writes, and its relations. */
public final class CalmemexPosition_ implements EntityInfo<CalmemexPosition> {
    public static final String __ENTITY_NAME = "CalmemexPosition";
    public static final int __ENTITY_ID = 8;
    public static final Class<CalmemexPosition> __ENTITY_CLASS = CalmemexPosition.class;
    public static final String __DB_NAME = "CalmemexPosition";
    public static final CursorFactory<CalmemexPosition> __CURSOR_FACTORY = new CalmemexPositionCursor.Factory();
    public static final CalmemexPositionIdGetter __ID_GETTER = new CalmemexPositionIdGetter();
    /**
     * Must come before the properties, which take it as their entity, because Java initialises
     * these static fields top to bottom.
     */
    public static final CalmemexPosition_ __INSTANCE = new CalmemexPosition_();

    public static final Property<CalmemexPosition> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Ordinal 1 and property id 2. Here ids 1 to 4 run in step with ordinals 0 to 3, so each id is
     * its ordinal plus one.
     */
    public static final Property<CalmemexPosition> position = new Property<>(__INSTANCE, 1, 2, int.class, "position");
    public static final Property<CalmemexPosition> shelvesId = new Property<>(__INSTANCE, 2, 3, long.class, "shelvesId");
    public static final Property<CalmemexPosition> calmemexId = new Property<>(__INSTANCE, 3, 4, long.class, "calmemexId");

    @SuppressWarnings("unchecked")
    public static final Property<CalmemexPosition>[] __ALL_PROPERTIES = new Property[]{id, position, shelvesId, calmemexId};
    public static final Property<CalmemexPosition> __ID_PROPERTY = id;

    /**
     * shelvesId carries the Shelves target id. The getter gives ObjectBox the entity's shelves
     * ToOne so it can load or set the target.
     */
    public static final RelationInfo<CalmemexPosition, Shelves> shelves = new RelationInfo<>(CalmemexPosition_.__INSTANCE, Shelves_.__INSTANCE, shelvesId, new ToOneGetter<CalmemexPosition, Shelves>() {
        @Override
        public ToOne<Shelves> getToOne(CalmemexPosition entity) {
            return entity.shelves;
        }
    });
    /**
     * Same pattern as shelves, keyed by calmemexId and aimed at Calmemex_.
     */
    public static final RelationInfo<CalmemexPosition, Calmemex> calmemex = new RelationInfo<>(CalmemexPosition_.__INSTANCE, Calmemex_.__INSTANCE, calmemexId, new ToOneGetter<CalmemexPosition, Calmemex>() {
        @Override
        public ToOne<Calmemex> getToOne(CalmemexPosition entity) {
            return entity.calmemex;
        }
    });

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<CalmemexPosition> getEntityClass() {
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
    public Property<CalmemexPosition>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CalmemexPosition> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CalmemexPosition> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CalmemexPosition> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class CalmemexPositionIdGetter implements IdGetter<CalmemexPosition> {
        @Override
        public long getId(CalmemexPosition entity) {
            // Returns the primitive id; 0 marks an object that ObjectBox has not stored yet.
            return entity.id;
        }
    }
}
