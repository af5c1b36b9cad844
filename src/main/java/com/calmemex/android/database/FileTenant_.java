/*
 * Describes the FileTenant entity to ObjectBox: its names, entity id, the id property and five
 * tenant fields, plus the cursor factory and id getter. FileTenantCursor writes the same
 * properties by their numeric ids, and File_.tenant points here through __INSTANCE. Static fields
 * initialise top to bottom, so __INSTANCE precedes the properties and __ALL_PROPERTIES follows
 * them.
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

/** The ObjectBox meta class of FileTenant: its properties with the ids that FileTenantCursor writes, and its relations. */
public final class FileTenant_ implements EntityInfo<FileTenant> {
    public static final String __ENTITY_NAME = "FileTenant";
    /**
     * Entity id 21 is how the store model refers to FileTenant.
     */
    public static final int __ENTITY_ID = 21;
    public static final Class<FileTenant> __ENTITY_CLASS = FileTenant.class;
    public static final String __DB_NAME = "FileTenant";
    /**
     * Creates FileTenantCursor, whose put writes the properties declared below.
     */
    public static final CursorFactory<FileTenant> __CURSOR_FACTORY = new FileTenantCursor.Factory();
    public static final FileTenantIdGetter __ID_GETTER = new FileTenantIdGetter();
    /**
     * Kept above the properties, which take __INSTANCE while the class initialises.
     */
    public static final FileTenant_ __INSTANCE = new FileTenant_();

    public static final Property<FileTenant> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * name and phone are Strings, while rent, mortgage and dueDate use Long; their property ids 2
     * to 6 are the ones FileTenantCursor hard-codes.
     */
    public static final Property<FileTenant> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
    public static final Property<FileTenant> phone = new Property<>(__INSTANCE, 2, 3, String.class, "phone");
    public static final Property<FileTenant> rent = new Property<>(__INSTANCE, 3, 4, Long.class, "rent");
    public static final Property<FileTenant> mortgage = new Property<>(__INSTANCE, 4, 5, Long.class, "mortgage");
    public static final Property<FileTenant> dueDate = new Property<>(__INSTANCE, 5, 6, Long.class, "dueDate");

    @SuppressWarnings("unchecked")
    public static final Property<FileTenant>[] __ALL_PROPERTIES = new Property[]{id, name, phone, rent, mortgage, dueDate};
    public static final Property<FileTenant> __ID_PROPERTY = id;



    /**
     * Each override returns a static constant.
     */
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<FileTenant> getEntityClass() {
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
    public Property<FileTenant>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FileTenant> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FileTenant> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FileTenant> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id field directly, so FileTenant must keep it visible to this package.
     */
    public static final class FileTenantIdGetter implements IdGetter<FileTenant> {
        @Override
        public long getId(FileTenant entity) {
            return entity.id;
        }
    }
}
