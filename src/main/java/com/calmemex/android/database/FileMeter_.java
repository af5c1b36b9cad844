/*
 * Describes the FileMeter entity to ObjectBox: its names, entity id, the id property and four
 * Float measurements, plus the cursor factory and id getter the store uses. The EntityInfo getters
 * only return these static constants. Since static fields initialise top to bottom, __INSTANCE is
 * declared before the properties that take it and __ALL_PROPERTIES after them.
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

/** The ObjectBox meta class of FileMeter: its properties with the ids that FileMeterCursor writes, and its relations. */
public final class FileMeter_ implements EntityInfo<FileMeter> {
    public static final String __ENTITY_NAME = "FileMeter";
    /**
     * Entity id 19 is how the store model refers to FileMeter; File_ reaches this class through
     * FileMeter_.__INSTANCE for its meter relation.
     */
    public static final int __ENTITY_ID = 19;
    public static final Class<FileMeter> __ENTITY_CLASS = FileMeter.class;
    public static final String __DB_NAME = "FileMeter";
    public static final CursorFactory<FileMeter> __CURSOR_FACTORY = new FileMeterCursor.Factory();
    public static final FileMeterIdGetter __ID_GETTER = new FileMeterIdGetter();
    /**
     * Must precede the Property fields, which read it while the class initialises.
     */
    public static final FileMeter_ __INSTANCE = new FileMeter_();

    /**
     * Ordinal 0, property id 1, id flag set; each later property has id equal to its ordinal plus
     * one.
     */
    public static final Property<FileMeter> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * All four measurements use the boxed Float class, so each may be null; their property ids run
     * 2 to 5.
     */
    public static final Property<FileMeter> crossing = new Property<>(__INSTANCE, 1, 2, Float.class, "crossing");
    public static final Property<FileMeter> building = new Property<>(__INSTANCE, 2, 3, Float.class, "building");
    public static final Property<FileMeter> corrective = new Property<>(__INSTANCE, 3, 4, Float.class, "corrective");
    public static final Property<FileMeter> afterCorrective = new Property<>(__INSTANCE, 4, 5, Float.class, "afterCorrective");

    @SuppressWarnings("unchecked")
    public static final Property<FileMeter>[] __ALL_PROPERTIES = new Property[]{id, crossing, building, corrective, afterCorrective};
    public static final Property<FileMeter> __ID_PROPERTY = id;



    /**
     * These overrides just return the static constants.
     */
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<FileMeter> getEntityClass() {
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
    public Property<FileMeter>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FileMeter> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FileMeter> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FileMeter> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id field directly, so FileMeter must keep id visible to this package.
     */
    public static final class FileMeterIdGetter implements IdGetter<FileMeter> {
        @Override
        public long getId(FileMeter entity) {
            return entity.id;
        }
    }
}
