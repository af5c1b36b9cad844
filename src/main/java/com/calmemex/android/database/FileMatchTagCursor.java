/*
 * Writes FileMatchTag entities into ObjectBox in one collect call flagged 3, first and last chunk
 * at once. The two id strings and the converted tag are written only when non-null. propertyType
 * is always written. Each cursor owns its own tag converter, created in the constructor. The
 * returned id is written back to the entity.
 */
package com.calmemex.android.database;

import com.calmemex.android.converter.FileMatchTagConverter;
import com.calmemex.android.enums.FileMatchTagType;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Objects;

@SuppressWarnings("unused")
public final class FileMatchTagCursor extends Cursor<FileMatchTag> {

    public static final FileMatchTag_.FileMatchTagIdGetter idProperty = FileMatchTag_.__ID_GETTER;

    // Property ids of the FileMatchTag entity in the database model
    public static final int propertyFileIdPropertyId = 2;

    public static final int requestFileIdPropertyId = 3;

    public static final int propertyTypePropertyId = 4;

    public static final int tagPropertyId = 5;

    /**
     * Converts the enum tag to the numeric value stored in the database; created once per cursor.
     */
    public final FileMatchTagConverter tagConverter;

    @Override
    public long getId(FileMatchTag entity) {
        Objects.requireNonNull(idProperty);
        // Throws if the model's id getter was not initialised, then returns the field.
        return entity.id;
    }

    @Override
    public long put(FileMatchTag entity) {
        String propertyFileId = entity.propertyFileId;
        int propertyFileIdPropertyId = propertyFileId != null ? FileMatchTagCursor.propertyFileIdPropertyId : 0;
        String requestFileId = entity.requestFileId;
        int requestFileIdPropertyId = requestFileId != null ? FileMatchTagCursor.requestFileIdPropertyId : 0;
        FileMatchTagType tag = entity.tag;
        int tagPropertyId = tag != null ? FileMatchTagCursor.tagPropertyId : 0;
        // The converter runs only when tag is non-null; a null tag passes id 0 and value 0, so no
        // tag is stored. propertyType is primitive and always written, 0 when unset.
        return entity.id = collect313311(cursor, entity.id, 3, propertyFileIdPropertyId, propertyFileId, requestFileIdPropertyId, requestFileId, 0, null, 0, null, propertyTypePropertyId, entity.propertyType, tagPropertyId, tagPropertyId != 0 ? tagConverter.convertToDatabaseValue(tag) : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Factory used to open a FileMatchTagCursor for a transaction.
     */
    @SuppressWarnings("unused")
    public static final class Factory implements CursorFactory<FileMatchTag> {
        @Override
        public Cursor<FileMatchTag> createCursor(Transaction tx, long cursor, BoxStore boxStoreFileported) {
            return new FileMatchTagCursor(tx, cursor, boxStoreFileported);
        }
    }

    public FileMatchTagCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FileMatchTag_.__INSTANCE, boxStore);
        // Must be set here because put dereferences tagConverter for every non-null tag.
        tagConverter = new FileMatchTagConverter();
    }

}
