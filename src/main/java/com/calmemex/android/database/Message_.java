/*
 * Describes the Message entity to ObjectBox: its name, entity id 24, its single id property and
 * the factory that builds a MessageCursor for each transaction. Every getter returns one of the
 * static constants, so all callers share the same objects, and property id 1 is the only slot a
 * Message row has.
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

/** The ObjectBox meta class of Message: its properties with the ids that MessageCursor writes, and its relations. */
public final class Message_ implements EntityInfo<Message> {
    public static final String __ENTITY_NAME = "Message";
    public static final int __ENTITY_ID = 24;
    public static final Class<Message> __ENTITY_CLASS = Message.class;
    public static final String __DB_NAME = "Message";
    public static final CursorFactory<Message> __CURSOR_FACTORY = new MessageCursor.Factory();
    public static final MessageIdGetter __ID_GETTER = new MessageIdGetter();
    /**
     * Static fields are set in the order written, so __INSTANCE must come before id, which passes
     * it as its owner; placed below, id would receive null.
     */
    public static final Message_ __INSTANCE = new Message_();

    /**
     * Ordinal 0 is its index in __ALL_PROPERTIES, 1 is its property id, and true marks it as the
     * id property.
     */
    public static final Property<Message> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    @SuppressWarnings("unchecked")
    public static final Property<Message>[] __ALL_PROPERTIES = new Property[]{id};
    public static final Property<Message> __ID_PROPERTY = id;



    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Message> getEntityClass() {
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
    public Property<Message>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Message> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Message> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Message> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id field that MessageCursor.put overwrites with the id the store returns.
     */
    public static final class MessageIdGetter implements IdGetter<Message> {
        @Override
        public long getId(Message entity) {
            return entity.id;
        }
    }
}
