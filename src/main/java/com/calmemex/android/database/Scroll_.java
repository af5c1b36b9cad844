/*
 * Describes Scroll to ObjectBox under entity id 33 with four properties, ids 1 to 4, matching the
 * constants in ScrollCursor. entityType is declared as an Integer column with
 * ScrollEntityTypeConverter and ScrollEntityType, so the store holds the converter's number while
 * code works with the enum.
 */
package com.calmemex.android.database;

import com.calmemex.android.converter.ScrollEntityTypeConverter;
import com.calmemex.android.enums.ScrollEntityType;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** The ObjectBox meta class of Scroll: its properties with the ids that ScrollCursor writes. */
public final class Scroll_ implements EntityInfo<Scroll> {
    public static final String __ENTITY_NAME = "Scroll";
    public static final int __ENTITY_ID = 33;
    public static final Class<Scroll> __ENTITY_CLASS = Scroll.class;
    public static final String __DB_NAME = "Scroll";
    public static final CursorFactory<Scroll> __CURSOR_FACTORY = new ScrollCursor.Factory();
    public static final ScrollIdGetter __ID_GETTER = new ScrollIdGetter();
    /**
     * Comes before the properties, which name it as their owner; static fields are initialised in
     * the order written.
     */
    public static final Scroll_ __INSTANCE = new Scroll_();

    public static final Property<Scroll> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Scroll> entityId = new Property<>(__INSTANCE, 1, 2, long.class, "entityId");
    /**
     * The column holds Integer values; false says it is not the id property, and the last two
     * arguments name the converter class and the enum it converts to.
     */
    public static final Property<Scroll> entityType = new Property<>(__INSTANCE, 2, 3, Integer.class, "entityType", false, "entityType", ScrollEntityTypeConverter.class, ScrollEntityType.class);
    public static final Property<Scroll> position = new Property<>(__INSTANCE, 3, 4, int.class, "position");

    @SuppressWarnings("unchecked")
    public static final Property<Scroll>[] __ALL_PROPERTIES = new Property[]{id, entityId, entityType, position};
    public static final Property<Scroll> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Scroll> getEntityClass() {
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
    public Property<Scroll>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Scroll> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Scroll> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Scroll> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id that ScrollCursor.put assigned on the last store.
     */
    public static final class ScrollIdGetter implements IdGetter<Scroll> {
        @Override
        public long getId(Scroll entity) {
            return entity.id;
        }
    }
}
