/*
 * Stores one text value for each file and field pair in FILE_FIELDS through greenDAO's
 * AbstractDao. bindValues writes the id, the two numeric ids and the value into a prepared
 * statement, and readEntity reads them back from a cursor. updateKeyAfterInsert records the new
 * row id on the entity. Nothing in the schema links FILE_ID or FIELD_ID to other tables or makes a
 * pair unique, so the same pair can be stored more than once.
 */
package com.calmemex.android.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps FileFieldsEntity to the FILE_FIELDS table. Each row holds a VALUE for one FILE_ID and
 * FIELD_ID pair. Column order must match across Properties, CREATE TABLE, the two bindValues and readEntity.
 */
public class FileFieldsDao extends AbstractDao<FileFieldsEntity, Long> {

    /**
     * Written again as a literal in createTable and dropTable.
     */
    public static final String TABLENAME = "FILE_FIELDS";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileId = new Property(1, long.class, "fileId", false, "FILE_ID");
        public final static Property FieldId = new Property(2, long.class, "fieldId", false, "FIELD_ID");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
    }


    public FileFieldsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only VALUE may be NULL. FILE_ID and FIELD_ID are NOT NULL and have no UNIQUE constraint,
        // and _id as INTEGER PRIMARY KEY is assigned by SQLite when left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_FIELDS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FILE_ID\" INTEGER NOT NULL ," + // 1: fileId
                "\"FIELD_ID\" INTEGER NOT NULL ," + // 2: fieldId
                "\"VALUE\" TEXT);"); // 3: value
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_FIELDS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileFieldsEntity entity) {
        // Clearing first makes a null value store NULL rather than the value bound for the
        // previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The file and field ids are primitives, so they are always bound.
        stmt.bindLong(2, entity.getFileId());
        stmt.bindLong(3, entity.getFieldId());

        // An empty string is bound as text and read back as empty, while null stays NULL, so the
        // two remain distinct.
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileFieldsEntity entity) {
        // Same positions as bindValues(SQLiteStatement): 1 for the id, 2 for the file id, 3 for the field id, 4 for the
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFileId());
        stmt.bindLong(3, entity.getFieldId());

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    public Long getKey(FileFieldsEntity entity) {
        // Null for a null entity or for one whose id has not been set.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public FileFieldsEntity readEntity(Cursor cursor, int offset) {
        // offset shifts every column. With offset 2, for instance, id comes from column 2 and
        // value from column 5.
        FileFieldsEntity entity = new FileFieldsEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // fileId
            cursor.getLong(offset + 2), // fieldId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // value
        );
        return entity;
    }

    @Override
    protected final Long updateKeyAfterInsert(FileFieldsEntity entity, long rowId) {
        // Puts the rowid returned by the insert, which is the _id, into the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public void readEntity(Cursor cursor, FileFieldsEntity entity, int offset) {
        // Overwrites all four fields of the given entity, setting value to null when the column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileId(cursor.getLong(offset + 1));
        entity.setFieldId(cursor.getLong(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    public boolean hasKey(FileFieldsEntity entity) {
        // True only once an id is set, either before insertion or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
