/*
 * Writes FilePin entities into ObjectBox. Before the pin is written, put stores any user or file
 * target that the relation marks as needing it. Each target is stored through a relation cursor
 * that is closed right after. The pin itself is then written in one call flagged 3 with both id
 * values. The returned id and the store are then set on the entity.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import java.util.Objects;

@SuppressWarnings("unused")
public final class FilePinCursor extends Cursor<FilePin> {

    public static final FilePin_.FilePinIdGetter idProperty = FilePin_.__ID_GETTER;

    // Property ids of the FilePin entity in the database model
    public static final int userIdPropertyId = 2;

    public static final int fileIdPropertyId = 3;

    @Override
    public long getId(FilePin entity) {
        Objects.requireNonNull(idProperty);
        // Returns the field after checking that the model's id getter exists.
        return entity.id;
    }

    @Override
    public long put(FilePin entity) {
        // Store pending relation targets before the pin itself
        ToOne<User> user = entity.user;
        // The target is put first, only when the relation reports it needs storing, so that it has
        // an id before the pin refers to it.
        if (user != null && user.internalRequiresPutTarget()) {
            Cursor<User> target = getRelationTargetCursor(User.class);
            try {
                user.internalPutTarget(target);
            } finally {
                // Closed in finally so the relation cursor is released even if storing the target
                // fails.
                target.close();
            }
        }
        ToOne<File> file = entity.file;
        if (file != null && file.internalRequiresPutTarget()) {
            Cursor<File> target = getRelationTargetCursor(File.class);
            try {
                file.internalPutTarget(target);
            } finally {
                target.close();
            }
        }
        // userId and fileId are primitives, so both are always written, 0 when unset. The returned
        // id is assigned to entity.id.
        long insertId = entity.id = collect313311(cursor, entity.id, 3, 0, null, 0, null, 0, null, 0, null, userIdPropertyId, entity.userId, fileIdPropertyId, entity.fileId, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Attaches the store after the write, so the entity's relations can later reach the store.
        entity.__boxStore = boxStoreForEntities;
        return insertId;
    }

    /**
     * Factory used to open a FilePinCursor for a transaction.
     */
    @SuppressWarnings("unused")
    public static final class Factory implements CursorFactory<FilePin> {
        @Override
        public Cursor<FilePin> createCursor(Transaction tx, long cursor, BoxStore boxStoreFileported) {
            return new FilePinCursor(tx, cursor, boxStoreFileported);
        }
    }

    public FilePinCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FilePin_.__INSTANCE, boxStore);
    }

}
