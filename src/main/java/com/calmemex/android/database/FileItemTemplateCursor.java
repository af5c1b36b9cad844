/*
 * Writes FileItemTemplate entities into ObjectBox as six string properties split across two
 * collect calls. The first call, flagged 1, takes four colours. The second, flagged 2, takes the
 * link and dark colours plus entity.id, and returns the stored id, which put writes back to the
 * entity. A null colour gets property id 0 and is left unwritten. The Factory creates these
 * cursors per transaction.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Objects;

@SuppressWarnings("unused")
public final class FileItemTemplateCursor extends Cursor<FileItemTemplate> {

    /**
     * Id getter of the generated model; getId only checks that it is present.
     */
    public static final FileItemTemplate_.FileItemTemplateIdGetter idProperty = FileItemTemplate_.__ID_GETTER;

    // Property ids of the FileItemTemplate entity in the database model
    public static final int textColorPropertyId = 2;

    public static final int titleColorPropertyId = 3;

    public static final int backColorPropertyId = 4;

    public static final int dividerColorPropertyId = 5;

    public static final int linkColorPropertyId = 6;

    public static final int darkColorPropertyId = 7;

    @Override
    public long getId(FileItemTemplate entity) {
        // Throws if the model's id getter was not initialised, then returns the field value.
        Objects.requireNonNull(idProperty);
        return entity.id;
    }

    @Override
    public long put(FileItemTemplate entity) {
        String textColor = entity.textColor;
        // A null string yields property id 0, so that colour is skipped rather than stored.
        int textColorPropertyId = textColor != null ? FileItemTemplateCursor.textColorPropertyId : 0;
        String titleColor = entity.titleColor;
        int titleColorPropertyId = titleColor != null ? FileItemTemplateCursor.titleColorPropertyId : 0;
        String backColor = entity.backColor;
        int backColorPropertyId = backColor != null ? FileItemTemplateCursor.backColorPropertyId : 0;
        String dividerColor = entity.dividerColor;
        int dividerColorPropertyId = dividerColor != null ? FileItemTemplateCursor.dividerColorPropertyId : 0;
        // Opening chunk, flagged 1 with key 0, filling all four string slots of this call with
        // text, title, back and divider colours.
        collect400000(cursor, 0, 1, textColorPropertyId, textColor, titleColorPropertyId, titleColor, backColorPropertyId, backColor, dividerColorPropertyId, dividerColor);
        String linkColor = entity.linkColor;
        int linkColorPropertyId = linkColor != null ? FileItemTemplateCursor.linkColorPropertyId : 0;
        String darkColor = entity.darkColor;
        int darkColorPropertyId = darkColor != null ? FileItemTemplateCursor.darkColorPropertyId : 0;
        // Closing chunk, flagged 2; link and dark colours fill two string slots and every numeric
        // slot is 0. The returned id is assigned to entity.id, so a new template gets its id here.
        return entity.id = collect313311(cursor, entity.id, 2, linkColorPropertyId, linkColor, darkColorPropertyId, darkColor, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Factory used to open a FileItemTemplateCursor for a transaction.
     */
    @SuppressWarnings("unused")
    public static final class Factory implements CursorFactory<FileItemTemplate> {
        @Override
        public Cursor<FileItemTemplate> createCursor(Transaction tx, long cursor, BoxStore boxStoreFileported) {
            return new FileItemTemplateCursor(tx, cursor, boxStoreFileported);
        }
    }

    /**
     * Binds the native cursor handle to the FileItemTemplate_ model and the store.
     */
    public FileItemTemplateCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FileItemTemplate_.__INSTANCE, boxStore);
    }

}
