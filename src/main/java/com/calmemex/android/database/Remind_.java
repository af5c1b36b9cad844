/*
 * Describes the Remind entity to ObjectBox under entity id 26: seven properties whose ids 1 to 7
 * match the constants in RemindCursor, and a to-one relation from each Remind to a User through
 * the userId property. The getters return the shared static constants.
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

/** The ObjectBox meta class of Remind: its properties with the ids that RemindCursor writes, and its relations. */
public final class Remind_ implements EntityInfo<Remind> {
    public static final String __ENTITY_NAME = "Remind";
    public static final int __ENTITY_ID = 26;
    public static final Class<Remind> __ENTITY_CLASS = Remind.class;
    public static final String __DB_NAME = "Remind";
    public static final CursorFactory<Remind> __CURSOR_FACTORY = new RemindCursor.Factory();
    public static final RemindIdGetter __ID_GETTER = new RemindIdGetter();
    /**
     * Defined ahead of the properties and the relation, which all take it as their owner; static
     * fields initialise in the order written.
     */
    public static final Remind_ __INSTANCE = new Remind_();

    public static final Property<Remind> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Remind> serverId = new Property<>(__INSTANCE, 1, 2, String.class, "serverId");
    public static final Property<Remind> alarmDate = new Property<>(__INSTANCE, 2, 3, long.class, "alarmDate");
    /**
     * Remind has no userId field: the trailing true marks this as a property with no field of its
     * own, and RemindCursor fills its slot from user.getTargetId().
     */
    public static final Property<Remind> userId = new Property<>(__INSTANCE, 3, 4, long.class, "userId", true);
    public static final Property<Remind> title = new Property<>(__INSTANCE, 4, 5, String.class, "title");
    public static final Property<Remind> body = new Property<>(__INSTANCE, 5, 6, String.class, "body");
    public static final Property<Remind> color = new Property<>(__INSTANCE, 6, 7, String.class, "color");

    @SuppressWarnings("unchecked")
    public static final Property<Remind>[] __ALL_PROPERTIES = new Property[]{id, serverId, alarmDate, userId, title, body, color};
    public static final Property<Remind> __ID_PROPERTY = id;

    /**
     * Ties Remind_ to User_ through userId; the getter hands the library each entity's user ToOne
     * so it can read or set the target.
     */
    public static final RelationInfo<Remind, User> user = new RelationInfo<>(Remind_.__INSTANCE, User_.__INSTANCE, userId, new ToOneGetter<Remind, User>() {
        @Override
        public ToOne<User> getToOne(Remind entity) {
            return entity.user;
        }
    });

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Remind> getEntityClass() {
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
    public Property<Remind>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Remind> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Remind> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Remind> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Returns the id field, which RemindCursor.put sets to the id the store returns.
     */
    public static final class RemindIdGetter implements IdGetter<Remind> {
        @Override
        public long getId(Remind entity) {
            return entity.id;
        }
    }
}
