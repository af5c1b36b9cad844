/*
 * Describes the Chat entity to ObjectBox: an id, a chat type stored through a converter, two
 * strings, and two link ids. The link ids back to-one relations to the creator User and to the
 * last Message. The EntityInfo getters return the static fields, so the box, the cursor and
 * queries share the same objects, and the cursor factory writes each property under its id.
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

/** The ObjectBox meta class of Chat: its properties with the ids that ChatCursor writes, and its relations. */
public final class Chat_ implements EntityInfo<Chat> {
    public static final String __ENTITY_NAME = "Chat";
    public static final int __ENTITY_ID = 9;
    public static final Class<Chat> __ENTITY_CLASS = Chat.class;
    public static final String __DB_NAME = "Chat";
    public static final CursorFactory<Chat> __CURSOR_FACTORY = new ChatCursor.Factory();
    public static final ChatIdGetter __ID_GETTER = new ChatIdGetter();
    /**
     * Must come before the properties and relations, which pass it in while static initialisation
     * runs top to bottom.
     */
    public static final Chat_ __INSTANCE = new Chat_();

    public static final Property<Chat> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Stored as an Integer. ChatTypeConverter turns the entity's ChatType into that number on
     * write and back on read, and the false flag means this is not the id property.
     */
    public static final Property<Chat> chatType = new Property<>(__INSTANCE, 1, 2, Integer.class, "chatType", false, "chatType", ChatTypeConverter.class, ChatType.class);
    public static final Property<Chat> serverId = new Property<>(__INSTANCE, 2, 3, String.class, "serverId");
    public static final Property<Chat> title = new Property<>(__INSTANCE, 3, 4, String.class, "title");
    public static final Property<Chat> creatorId = new Property<>(__INSTANCE, 4, 5, long.class, "creatorId", true);
    /**
     * lastMessageId keeps the id of one Message, and the lastMessage relation reads it. A chat
     * therefore points at a single message rather than holding a list.
     */
    public static final Property<Chat> lastMessageId = new Property<>(__INSTANCE, 5, 6, long.class, "lastMessageId", true);

    @SuppressWarnings("unchecked")
    public static final Property<Chat>[] __ALL_PROPERTIES = new Property[]{id, chatType, serverId, title, creatorId, lastMessageId};
    public static final Property<Chat> __ID_PROPERTY = id;

    public static final RelationInfo<Chat, User> creator = new RelationInfo<>(Chat_.__INSTANCE, User_.__INSTANCE, creatorId, new ToOneGetter<Chat, User>() {
        @Override
        public ToOne<User> getToOne(Chat entity) {
            return entity.creator;
        }
    });
    /**
     * The getter returns the entity's lastMessage ToOne, which ObjectBox resolves through
     * lastMessageId against Message_.
     */
    public static final RelationInfo<Chat, Message> lastMessage = new RelationInfo<>(Chat_.__INSTANCE, Message_.__INSTANCE, lastMessageId, new ToOneGetter<Chat, Message>() {
        @Override
        public ToOne<Message> getToOne(Chat entity) {
            return entity.lastMessage;
        }
    });

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Chat> getEntityClass() {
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
    public Property<Chat>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Chat> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Chat> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Chat> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class ChatIdGetter implements IdGetter<Chat> {
        @Override
        public long getId(Chat entity) {
            // Returns the primitive id; 0 means ObjectBox has not stored the chat yet.
            return entity.id;
        }
    }
}
