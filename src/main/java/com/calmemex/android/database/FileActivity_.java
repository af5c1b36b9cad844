/*
 * Describes the FileActivity entity to ObjectBox: its name, entity id, database name, seven
 * properties, the cursor factory that writes it, how to read its id, and its one link to User.
 * ObjectBox reads these static members through the EntityInfo getters. The type property is the
 * one stored value that passes through a converter: the object holds a MessageType while the
 * database holds an Integer.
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

/** The ObjectBox meta class of FileActivity: its properties with the ids that FileActivityCursor writes, and its relations. */
public final class FileActivity_ implements EntityInfo<FileActivity> {
    public static final String __ENTITY_NAME = "FileActivity";
    public static final int __ENTITY_ID = 14;
    public static final Class<FileActivity> __ENTITY_CLASS = FileActivity.class;
    public static final String __DB_NAME = "FileActivity";
    public static final CursorFactory<FileActivity> __CURSOR_FACTORY = new FileActivityCursor.Factory();
    public static final FileActivityIdGetter __ID_GETTER = new FileActivityIdGetter();
    /**
     * Created before the Property fields because static fields initialize in order and each
     * Property below receives this instance; declared after them, the properties would all hold
     * null.
     */
    public static final FileActivity_ __INSTANCE = new FileActivity_();

    /**
     * The index argument runs 0 to 6 in the order of __ALL_PROPERTIES, while the property ids run
     * 1, 2, 4, 5, 7, 8, 9. The two numbers therefore cannot be derived from each other, and each
     * has to be kept as written.
     */
    public static final Property<FileActivity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<FileActivity> serverId = new Property<>(__INSTANCE, 1, 2, String.class, "serverId");
    /**
     * The object holds a MessageType. MessageTypeConverter turns it into the Integer that is
     * stored, and turns the stored Integer back into a MessageType on load.
     */
    public static final Property<FileActivity> type = new Property<>(__INSTANCE, 2, 4, Integer.class, "type", false, "type", MessageTypeConverter.class, MessageType.class);
    /**
     * userId is the target id of the user relation below, which names it as its id property.
     */
    public static final Property<FileActivity> userId = new Property<>(__INSTANCE, 3, 5, long.class, "userId", true);
    public static final Property<FileActivity> message = new Property<>(__INSTANCE, 4, 7, String.class, "message");
    public static final Property<FileActivity> create = new Property<>(__INSTANCE, 5, 8, long.class, "create");
    public static final Property<FileActivity> documents = new Property<>(__INSTANCE, 6, 9, List.class, "documents");

    @SuppressWarnings("unchecked")
    public static final Property<FileActivity>[] __ALL_PROPERTIES = new Property[]{id, serverId, type, userId, message, create, documents};
    public static final Property<FileActivity> __ID_PROPERTY = id;

    /**
     * Links each FileActivity to one User through userId. The getter gives ObjectBox the entity's
     * own ToOne field to read and set.
     */
    public static final RelationInfo<FileActivity, User> user = new RelationInfo<>(FileActivity_.__INSTANCE, User_.__INSTANCE, userId, new ToOneGetter<FileActivity, User>() {
        @Override
        public ToOne<User> getToOne(FileActivity entity) {
            return entity.user;
        }
    });

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<FileActivity> getEntityClass() {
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
    public Property<FileActivity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FileActivity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FileActivity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FileActivity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class FileActivityIdGetter implements IdGetter<FileActivity> {
        @Override
        public long getId(FileActivity entity) {
            // Reads the field directly, so FileActivity.id has to stay reachable from this
            // package.
            return entity.id;
        }
    }
}
