/*
 * Writes FileItemTextSize entities into ObjectBox with one collect call. Only the title can be
 * absent. The two int sizes are always passed with their property ids. The returned id is written
 * back to the entity.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Objects;

@SuppressWarnings("unused")
public final class FileItemTextSizeCursor extends Cursor<FileItemTextSize> {

    public static final FileItemTextSize_.FileItemTextSizeIdGetter idProperty = FileItemTextSize_.__ID_GETTER;

    // Property ids of the FileItemTextSize entity in the database model
    public static final int titlePropertyId = 2;

    public static final int titleSizePropertyId = 3;

    public static final int textSizePropertyId = 4;

    @Override
    public long getId(FileItemTextSize entity) {
        Objects.requireNonNull(idProperty);
        return entity.id;
    }

    @Override
    public long put(FileItemTextSize entity) {
        String title = entity.title;
        int titlePropertyId = title != null ? FileItemTextSizeCursor.titlePropertyId : 0;
        // Flag 3 marks this single call as both first and last chunk. A null title gets id 0 and
        // is skipped. titleSize and textSize use their constant ids directly, so 0 is stored when
        // they are unset.
        return entity.id = collect313311(cursor, entity.id, 3, titlePropertyId, title, 0, null, 0, null, 0, null, titleSizePropertyId, entity.titleSize, textSizePropertyId, entity.textSize, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Factory used to open a FileItemTextSizeCursor for a transaction.
     */
    @SuppressWarnings("unused")
    public static final class Factory implements CursorFactory<FileItemTextSize> {
        @Override
        public Cursor<FileItemTextSize> createCursor(Transaction tx, long cursor, BoxStore boxStoreFileported) {
            return new FileItemTextSizeCursor(tx, cursor, boxStoreFileported);
        }
    }

    /**
     * Binds the native cursor handle to the FileItemTextSize_ model.
     */
    public FileItemTextSizeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FileItemTextSize_.__INSTANCE, boxStore);
    }

}
