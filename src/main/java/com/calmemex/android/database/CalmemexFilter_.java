/*
 * Describes the CalmemexFilter entity to ObjectBox: a long id, three string columns and a
 * calmemexId link that backs a single to-one relation to Calmemex. The EntityInfo getters return
 * the static fields, so the box, its cursors and its queries all work from the same Property and
 * RelationInfo objects.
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

/** The ObjectBox meta class of CalmemexFilter: its properties with the ids that CalmemexFilterCursor writes, and its relations. */
public final class CalmemexFilter_ implements EntityInfo<CalmemexFilter> {
    public static final String __ENTITY_NAME = "CalmemexFilter";
    public static final int __ENTITY_ID = 7;
    public static final Class<CalmemexFilter> __ENTITY_CLASS = CalmemexFilter.class;
    public static final String __DB_NAME = "CalmemexFilter";
    public static final CursorFactory<CalmemexFilter> __CURSOR_FACTORY = new CalmemexFilterCursor.Factory();
    public static final CalmemexFilterIdGetter __ID_GETTER = new CalmemexFilterIdGetter();
    /**
     * Created before the properties, which each take it, because static fields initialise in
     * declaration order.
     */
    public static final CalmemexFilter_ __INSTANCE = new CalmemexFilter_();

    public static final Property<CalmemexFilter> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Property ids need not follow the ordinals. Here key is ordinal 1 but id 3, and minValue and
     * maxValue jump to ids 5 and 6, so stored ids must be matched by the second number, never by
     * array index.
     */
    public static final Property<CalmemexFilter> key = new Property<>(__INSTANCE, 1, 3, String.class, "key");
    public static final Property<CalmemexFilter> minValue = new Property<>(__INSTANCE, 2, 5, String.class, "minValue");
    public static final Property<CalmemexFilter> maxValue = new Property<>(__INSTANCE, 3, 6, String.class, "maxValue");
    public static final Property<CalmemexFilter> calmemexId = new Property<>(__INSTANCE, 4, 7, long.class, "calmemexId", true);

    @SuppressWarnings("unchecked")
    public static final Property<CalmemexFilter>[] __ALL_PROPERTIES = new Property[]{id, key, minValue, maxValue, calmemexId};
    public static final Property<CalmemexFilter> __ID_PROPERTY = id;

    /**
     * Links a filter to one Calmemex. ObjectBox keeps the target id in calmemexId and reaches the
     * entity's ToOne through this getter.
     */
    public static final RelationInfo<CalmemexFilter, Calmemex> calmemex = new RelationInfo<>(CalmemexFilter_.__INSTANCE, Calmemex_.__INSTANCE, calmemexId, new ToOneGetter<CalmemexFilter, Calmemex>() {
        @Override
        public ToOne<Calmemex> getToOne(CalmemexFilter entity) {
            return entity.calmemex;
        }
    });

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<CalmemexFilter> getEntityClass() {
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
    public Property<CalmemexFilter>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CalmemexFilter> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CalmemexFilter> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CalmemexFilter> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class CalmemexFilterIdGetter implements IdGetter<CalmemexFilter> {
        @Override
        public long getId(CalmemexFilter entity) {
            return entity.id;
        }
    }
}
