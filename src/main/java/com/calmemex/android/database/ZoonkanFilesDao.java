/*
 * Maps SyncStore objects, each pairing a zoonkan id with a file id, to the SQLite table
 * ZOONKAN_FILES through greenDAO's AbstractDao. bindValues writes an entity into a prepared
 * statement, and readEntity and readKey rebuild it from a cursor row. updateKeyAfterInsert puts
 * the row id SQLite chose into the entity. Nothing in the schema stops the same pair from being
 * stored twice.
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
 * Класс для формировании таблицы файлов зунков пользователя
 */

public class ZoonkanFilesDao extends AbstractDao<SyncStore, Long> {

    /**
     * Наименование таблицы
     */
    public static final String TABLENAME = "ZOONKAN_FILES";

    /**
     * Свойства таблицы
     */
    public static class Properties {
        /**
         * Ordinals must match the createTable order, the bind index minus one, and the offsets in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Both link columns are NOT NULL primitive longs, so they are always bound and read
         * without isNull.
         */
        public final static Property ZoonkanId = new Property(1, long.class, "zoonkanId", false, "ZOONKAN_ID");
        public final static Property FileId = new Property(2, long.class, "fileId", false, "FILE_ID");
    }


    public ZoonkanFilesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Создание таблицы
     * @param db - база данных
     * @param ifNotExists - проверка на наличие таблицы
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes the call a no-op on a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ZOONKAN_FILES\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ZOONKAN_ID\" INTEGER NOT NULL ," + // 1: zoonkanId
                "\"FILE_ID\" INTEGER NOT NULL );"); // 2: fileId
    }

    /**
     * Удаление таблицы
     *
     * @param db       - база данных
     * @param ifExists - проверка на наличие таблицы
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZOONKAN_FILES\"";
        db.execSQL(sql);
    }

    /**
     * After clearBindings a null id leaves parameter 1 NULL, so an insert lets SQLite choose the
     * id; zoonkanId and fileId are always bound.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SyncStore entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getZoonkanId());
        stmt.bindLong(3, entity.getFileId());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SyncStore entity) {
        // Must mirror bindValues(SQLiteStatement): 1 id, 2 zoonkanId, 3 fileId.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getZoonkanId());
        stmt.bindLong(3, entity.getFileId());
    }

    /**
     * Returns null both for a null entity and for one whose id is unset.
     */
    @Override
    public Long getKey(SyncStore entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * offset is where ZOONKAN_FILES columns begin in the row, e.g. offset 2 reads id, zoonkanId
     * and fileId from columns 2, 3 and 4.
     */
    @Override
    public SyncStore readEntity(Cursor cursor, int offset) {
        SyncStore entity = new SyncStore(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // zoonkanId
                cursor.getLong(offset + 2) // fileId
        );
        return entity;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * rowId is the new _id, since _id is INTEGER PRIMARY KEY; it becomes the entity's id and is
     * returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(SyncStore entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Refills an existing SyncStore in place from the same three offsets.
     */
    @Override
    public void readEntity(Cursor cursor, SyncStore entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setZoonkanId(cursor.getLong(offset + 1));
        entity.setFileId(cursor.getLong(offset + 2));
     }

    @Override
    public boolean hasKey(SyncStore entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
