package com.calmemex.android.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Класс для формировании таблицы файлов зунков пользователя
 */

public class ZoonkanFilesDao extends m.a.a.a<SyncStore, Long> {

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
         * C.
         */
        public final static m.a.a.g_2 Id = new m.a.a.g_2(0, Long.class, "id", true, "_id");
        public final static m.a.a.g_2 ZoonkanId = new m.a.a.g_2(1, long.class, "zoonkanId", false, "ZOONKAN_ID");
        public final static m.a.a.g_2 FileId = new m.a.a.g_2(2, long.class, "fileId", false, "FILE_ID");
    }


    public ZoonkanFilesDao(m.a.a.j.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Создание таблицы
     * @param db - база данных
     * @param ifNotExists - проверка на наличие таблицы
     */
    public static void createTable(m.a.a.h.a db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Without AUTOINCREMENT, SQLite may reuse the id of the highest deleted row.
        db.d("CREATE TABLE " + constraint + "\"ZOONKAN_FILES\" (" +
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
    public static void dropTable(m.a.a.h.a db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZOONKAN_FILES\"";
        db.d(sql);
    }

    @Override
    protected final void d(SQLiteStatement stmt, SyncStore entity) {
        // Clearing keeps a previous id binding from leaking when this entity's id is null.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id inserts NULL, so SQLite assigns a fresh row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getZoonkanId());
        stmt.bindLong(3, entity.getFileId());
    }

    @Override
    protected final void e(m.a.a.h.c_2 stmt, SyncStore entity) {
        // Must mirror d: 1 id, 2 zoonkanId, 3 fileId.
        stmt.d();

        Long id = entity.getId();
        if (id != null) {
            stmt.c(1, id);
        }
        stmt.c(2, entity.getZoonkanId());
        stmt.c(3, entity.getFileId());
    }

    @Override
    public Long m(SyncStore entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public SyncStore C(Cursor cursor, int offset) {
        // zoonkanId and fileId are NOT NULL, so they are read with no isNull check.
        SyncStore entity = new SyncStore(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // zoonkanId
                cursor.getLong(offset + 2) // fileId
        );
        return entity;
    }

    @Override
    public Long D(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long E(SyncStore entity, long rowId) {
        // Copies the row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

}
