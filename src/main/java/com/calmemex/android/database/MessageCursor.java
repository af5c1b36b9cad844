package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.converter.StringFlexMapConverter;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/** Writes Message rows; the property ids below are those of Message_ and MyObjectBox. */
public final class MessageCursor extends Cursor<Message> {
    public static final class Factory implements CursorFactory<Message> {
        @Override
        public Cursor<Message> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MessageCursor(tx, cursor, boxStore);
        }
    }




    public MessageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Message_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Message entity) {
        return entity.id;
    }

    /** A property id of 0 makes a collect call skip that slot, so a null value is not written. */
    @Override
    public long put(Message entity) {
        long id = collect313311(cursor, entity.id, 3, 0, null, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = id;
        return id;
    }
}
