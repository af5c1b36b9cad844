/*
 * Writes FileTenant objects into the store. The Factory makes this cursor for a transaction, and
 * put sends the fields in two native collect calls, the first carrying the strings and the second
 * the longs and the id, then stores the returned id back on the entity.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.converter.StringFlexMapConverter;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/** Writes FileTenant rows; the property ids below are those of FileTenant_ and MyObjectBox. */
public final class FileTenantCursor extends Cursor<FileTenant> {
    public static final class Factory implements CursorFactory<FileTenant> {
        @Override
        public Cursor<FileTenant> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FileTenantCursor(tx, cursor, boxStore);
        }
    }

    /**
     * Each constant must equal the property id of the same field in FileTenant_, for example name
     * is id 2 there; a mismatch would write the value under another property.
     */
    private static final int namePropertyId = 2;
    private static final int phonePropertyId = 3;
    private static final int rentPropertyId = 4;
    private static final int mortgagePropertyId = 5;
    private static final int dueDatePropertyId = 6;


    public FileTenantCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FileTenant_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(FileTenant entity) {
        return entity.id;
    }

    /** A property id of 0 makes a collect call skip that slot, so a null value is not written. */
    @Override
    public long put(FileTenant entity) {
        // Flag 1 opens the put with id 0; the slot groups follow the method name: three strings,
        // one byte array, three longs, three ints, one float, one double, each as an id and value
        // pair.
        collect313311(cursor, 0, 1, entity.name != null ? namePropertyId : 0, entity.name, entity.phone != null ? phonePropertyId : 0, entity.phone, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Flag 2 completes the put with entity.id; for example, rent 500 and null mortgage and
        // dueDate write 500 under id 4 and leave the other two slots at id 0.
        long id = collect313311(cursor, entity.id, 2, 0, null, 0, null, 0, null, 0, null, entity.rent != null ? rentPropertyId : 0, entity.rent != null ? entity.rent : 0L, entity.mortgage != null ? mortgagePropertyId : 0, entity.mortgage != null ? entity.mortgage : 0L, entity.dueDate != null ? dueDatePropertyId : 0, entity.dueDate != null ? entity.dueDate : 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the returned id back lets a later put of the same object update that row instead
        // of adding another.
        entity.id = id;
        return id;
    }
}
