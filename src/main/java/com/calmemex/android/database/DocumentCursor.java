/*
 * Writes a Document through two native collect calls. The first carries the four string
 * properties. The second carries the file type as an int from FileTypeConverter together with the
 * entity id, and the id it returns is stored back into the entity. Each property left null is sent
 * with property id 0 and a null or zero value in place of its own id.
 */
package com.calmemex.android.database;

import com.calmemex.android.converter.FileTypeConverter;
import com.calmemex.android.enums.FileType;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.util.Objects;

import io.objectbox.internal.CursorFactory;

public final class DocumentCursor extends Cursor<Document>
{
    public final FileTypeConverter typeConverter = new FileTypeConverter();

    public static final Document_.DocumentIdGetter entityInfo = Document_.__ID_GETTER;

    // property ids passed to the native collect calls
    public static final int serverIdIndex = 2;
    public static final int folderIndex = 3;
    public static final int domainIndex = 4;
    public static final int nameIndex = 5;
    public static final int typeIndex = 6;

    @Override
    public long getId(Document entity)
    {
        Objects.requireNonNull(entityInfo);
        return entity.id;
    }

    @Override
    public long put(Document entity)
    {
        String serverId = entity.serverId;
        // Same pattern for each string field: a null serverId sends 0 and null, while a set one
        // sends 2 and its value.
        int serverIdIndexOrZero = serverId != null ? serverIdIndex : 0;
        String folder = entity.folder;
        int folderIndexOrZero = folder != null ? folderIndex : 0;
        String domain = entity.domain;
        int domainIndexOrZero = domain != null ? domainIndex : 0;
        String name = entity.name;
        int nameIndexOrZero = name != null ? nameIndex : 0;
        collect400000(s, 0, 1, serverIdIndexOrZero, serverId, folderIndexOrZero, folder, domainIndexOrZero, domain, nameIndexOrZero, name);

        FileType type = entity.type;
        int typeIndexOrZero = type != null ? typeIndex : 0;
        // Only the type slot can carry a value: a null type sends 0 and 0L, and the converter runs
        // only for a non-null type. The remaining zero pairs are unused slots.
        long result = collect004000(s, entity.id, 2, typeIndexOrZero, typeIndexOrZero != 0 ? typeConverter.convertToDatabaseValue(type).intValue() : 0L, 0, 0L, 0, 0L, 0, 0L);
        entity.id = result;

        return result;
    }

    public DocumentCursor(Transaction transaction, long cursor, BoxStore store)
    {
        super(transaction, cursor, Document_.__INSTANCE, store);
    }

    public static final class DocumentCursorFactory implements CursorFactory<Document>
    {
        @Override
        public Cursor<Document> createCursor(Transaction transaction, long cursor, BoxStore store)
        {
            return new DocumentCursor(transaction, cursor, store);
        }
    }
}
