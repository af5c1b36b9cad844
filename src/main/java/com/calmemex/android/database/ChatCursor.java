/*
 * Writes Chat objects to the ObjectBox store in a single native call. Before that call, put stores
 * any unsaved creator user or last message through cursors for those types, so the target ids it
 * then writes are set. The chat type passes through a ChatTypeConverter held by each cursor. After
 * the write, the returned id and the store are copied back onto the chat.
 */
package com.calmemex.android.database;

import com.calmemex.android.converter.ChatTypeConverter;
import com.calmemex.android.enums.ChatType;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

import java.util.Objects;

/**
 * Cursor for "chat".
 */
public final class ChatCursor extends Cursor<Chat> {
    public static final class Factory implements CursorFactory<Chat> {
        @Override
        public Cursor<Chat> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ChatCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public static final Chat_.ChatIdGetter properties = Chat_.__ID_GETTER;

    public static final int serverIdIndex;
    public static final int chatTypeIndex;
    public static final int titleIndex;
    public static final int creatorIndex;
    public static final int lastMessageIndex;

    static {
        Property<Chat> serverIdProperty = Chat_.serverId;
        serverIdIndex = 3;
        Property<Chat> chatTypeProperty = Chat_.chatType;
        chatTypeIndex = 2;
        Property<Chat> titleProperty = Chat_.title;
        titleIndex = 4;
        Property<Chat> creatorIdProperty = Chat_.creatorId;
        creatorIndex = 5;
        Property<Chat> lastMessageIdProperty = Chat_.lastMessageId;
        lastMessageIndex = 6;
    }

    /**
     * There is one converter per cursor instance, and put uses it only when chatType is non-null.
     */
    public final ChatTypeConverter chatTypeConverter = new ChatTypeConverter();

    public ChatCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
        super(tx, cursorHandle, Chat_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public long getId(Chat chat) {
        Objects.requireNonNull(properties);
        return chat.id;
    }

    @Override
    public long put(Chat chat) {
        ChatType chatType = chat.chatType;
        // A null chatType gives id 0 and value 0L in the write below, so the type is left absent.
        int idChatType = chatType != null ? chatTypeIndex : 0;
        String serverId = chat.serverId;
        int idServerId = serverId != null ? serverIdIndex : 0;
        String title = chat.title;
        int idTitle = title != null ? titleIndex : 0;

        // Proceed with relation(s), Ensure cursors exist for relations
        // to-one relation: creator
        ToOne<User> creator = chat.creator;
        // internalRequiresPutTarget holds when the link points at an object that still needs
        // storing. internalPutTarget stores it so that getTargetId returns a real id below, and
        // the finally closes the borrowed cursor even if that write fails.
        if (creator != null && creator.internalRequiresPutTarget()) {
            Cursor targetCursor = getRelationTargetCursor(User.class);
            try {
                creator.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        // to-one relation: lastMessage
        ToOne<Message> lastMessage = chat.lastMessage;
        // Same step for lastMessage, using a cursor for Message.
        if (lastMessage != null && lastMessage.internalRequiresPutTarget()) {
            Cursor targetCursor = getRelationTargetCursor(Message.class);
            try {
                lastMessage.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        // Flag 3 opens and completes the put in one call. The converted chat type fills the third
        // long slot after the two link ids; a null title, for example, gives idTitle 0 and that
        // string slot is skipped.
        long id = collect313311(cursor, chat.id, 3, idServerId, serverId, idTitle, title, 0, null, 0, null,
                creatorIndex, chat.creator.getTargetId(), lastMessageIndex, chat.lastMessage.getTargetId(), idChatType,
                idChatType != 0 ? chatTypeConverter.convertToDatabaseValue(chatType).intValue() : 0L,
                0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        chat.id = id;
        chat.__boxStore = boxStoreForEntities;

        return id;
    }
}
