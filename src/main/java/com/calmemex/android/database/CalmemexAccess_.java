/*
 * Describes the CalmemexAccess entity to ObjectBox, with its names and id, its cursor factory and
 * id getter, three long properties and two to-one relations. Each EntityInfo getter below returns
 * a static field, so every caller shares the same metadata objects. The calmemexId and userId
 * properties back the relations, which link one access row to one Calmemex and one User.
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

/** The ObjectBox meta class of CalmemexAccess: its properties with the ids that CalmemexAccessCursor writes, and its relations. */
public final class CalmemexAccess_ implements EntityInfo<CalmemexAccess> {
    public static final String __ENTITY_NAME = "CalmemexAccess";
    /**
     * Returned by getEntityId. Each meta class here uses its own value: 6 here, next to 5 for
     * Calmemex_ and 7 for CalmemexFilter_.
     */
    public static final int __ENTITY_ID = 6;
    public static final Class<CalmemexAccess> __ENTITY_CLASS = CalmemexAccess.class;
    public static final String __DB_NAME = "CalmemexAccess";
    public static final CursorFactory<CalmemexAccess> __CURSOR_FACTORY = new CalmemexAccessCursor.CalmemexAccessCursorFactory();
    public static final CalmemexAccessIdGetter __ID_GETTER = new CalmemexAccessIdGetter();
    /**
     * Must be created before the properties and relations below, because each of them takes
     * __INSTANCE and Java runs static initialisers top to bottom. If it were declared later, they
     * would receive null.
     */
    public static final CalmemexAccess_ __INSTANCE = new CalmemexAccess_();

    /**
     * The first number is the position in __ALL_PROPERTIES and the second is the property id, so
     * id is 0/1, calmemexId 1/2 and userId 2/3. The true flag with the extra name marks the id
     * property, which is also returned as __ID_PROPERTY.
     */
    public static final Property<CalmemexAccess> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<CalmemexAccess> calmemexId = new Property<>(__INSTANCE, 1, 2, long.class, "calmemexId", true);
    public static final Property<CalmemexAccess> userId = new Property<>(__INSTANCE, 2, 3, long.class, "userId", true);

    @SuppressWarnings("unchecked")
    public static final Property<CalmemexAccess>[] __ALL_PROPERTIES = new Property[]{id, calmemexId, userId};
    public static final Property<CalmemexAccess> __ID_PROPERTY = id;

    /**
     * calmemexId holds the target id of this link. The getter gives ObjectBox the entity's
     * calmemex ToOne so it can read or set the target.
     */
    public static final RelationInfo<CalmemexAccess, Calmemex> calmemex = new RelationInfo<>(CalmemexAccess_.__INSTANCE, Calmemex_.__INSTANCE, calmemexId, new ToOneGetter<CalmemexAccess, Calmemex>() {
        @Override
        public ToOne<Calmemex> getToOne(CalmemexAccess entity) {
            return entity.calmemex;
        }
    });
    public static final RelationInfo<CalmemexAccess, User> user = new RelationInfo<>(CalmemexAccess_.__INSTANCE, User_.__INSTANCE, userId, new ToOneGetter<CalmemexAccess, User>() {
        @Override
        public ToOne<User> getToOne(CalmemexAccess entity) {
            return entity.user;
        }
    });

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<CalmemexAccess> getEntityClass() {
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
    public Property<CalmemexAccess>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CalmemexAccess> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CalmemexAccess> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CalmemexAccess> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class CalmemexAccessIdGetter implements IdGetter<CalmemexAccess> {
        @Override
        public long getId(CalmemexAccess entity) {
            // Returns the primitive id as held. ObjectBox reads 0 as an object not yet put.
            return entity.id;
        }
    }
}
