/*
 * Writes FileActivity objects to the ObjectBox store in two native calls. The documents list opens
 * the put, and a second call adds the strings, the create value, the user id and the converted
 * message type, then completes the put and returns the id. Any unsaved linked user is stored first
 * so that its id is known. The message type passes through a MessageTypeConverter held by each
 * cursor.
 */
package com.calmemex.android.database;

import com.calmemex.android.converter.MessageTypeConverter;
import com.calmemex.android.enums.MessageType;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

import java.util.List;
import java.util.Objects;

/**
 * Cursor for "FileActivity".
 */
public final class FileActivityCursor extends Cursor<FileActivity> {
    public static final class Factory implements CursorFactory<FileActivity> {
        @Override
        public Cursor<FileActivity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new FileActivityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public static final FileActivity_.FileActivityIdGetter properties = FileActivity_.__ID_GETTER;

    /**
     * These are the property ids that put writes each field under, and they are not in field
     * order; documents uses 9 and create uses 8, for example.
     */
    public static final int serverIdIndex;
    public static final int messageIndex;
    public static final int typeIndex;
    public static final int documentsIndex;
    public static final int createIndex;
    public static final int userIndex;

    static {
        Property<FileActivity> serverIdProperty = FileActivity_.serverId;
        serverIdIndex = 2;
        Property<FileActivity> messageProperty = FileActivity_.message;
        messageIndex = 7;
        Property<FileActivity> typeProperty = FileActivity_.type;
        typeIndex = 4;
        Property<FileActivity> documentsProperty = FileActivity_.documents;
        documentsIndex = 9;
        Property<FileActivity> createProperty = FileActivity_.create;
        createIndex = 8;
        Property<FileActivity> userIdProperty = FileActivity_.userId;
        userIndex = 5;
    }

    public final MessageTypeConverter messageTypeConverter = new MessageTypeConverter();

    public FileActivityCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
        super(tx, cursorHandle, FileActivity_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public long getId(FileActivity fileActivity) {
        Objects.requireNonNull(properties);
        return fileActivity.id;
    }

    @Override
    public long put(FileActivity fileActivity) {
        MessageType type = fileActivity.type;
        // A null type gives id 0, and the write below then passes 0L and skips the converter.
        int idType = type != null ? typeIndex : 0;
        String serverId = fileActivity.serverId;
        int idServerId = serverId != null ? serverIdIndex : 0;
        String message = fileActivity.message;
        int idMessage = message != null ? messageIndex : 0;

        // Proceed with relation(s), Ensure cursors exist for relations
        // to-one relation: user
        ToOne<User> user = fileActivity.user;
        // Stores a linked user that has no id yet, so getTargetId returns its id below; the
        // finally closes the target cursor even if that write throws.
        if (user != null && user.internalRequiresPutTarget()) {
            Cursor targetCursor = getRelationTargetCursor(User.class);
            try {
                user.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        List<String> documents = fileActivity.documents;
        int idDocuments = documents != null ? documentsIndex : 0;
        // Flag 1 opens the put. A null list, as left by the full constructor, gives id 0 and is
        // stored as absent.
        collectStringList(cursor, 0, 1, idDocuments, documents);

        // Flag 2 completes the put. create fills the first long slot and has no null check, so it
        // is always written; an id of 0 makes the store assign and return a new id, which is
        // copied back below.
        long id = collect313311(cursor, fileActivity.id, 2,
                idServerId, serverId, idMessage, message, 0, null, 0, null, createIndex, fileActivity.create,
                userIndex, fileActivity.user.getTargetId(), idType,
                idType != 0 ? messageTypeConverter.convertToDatabaseValue(type).intValue() : 0L,
                0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        fileActivity.id = id;
        fileActivity.__boxStore = boxStoreForEntities;
        return id;
    }
}
