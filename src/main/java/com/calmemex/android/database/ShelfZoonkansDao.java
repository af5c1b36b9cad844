/*
 * Maps ShelfZoonkan objects, each pairing a shelf id with a zoonkan id, to the SQLite table
 * SHELF_ZOONKANS through greenDAO's AbstractDao. bindValues fills a prepared statement from an
 * entity, and readEntity and readKey rebuild it from a cursor row. updateKeyAfterInsert copies the
 * row id SQLite assigns back into the entity. The schema sets no uniqueness on the pair, so the
 * same shelf and zoonkan can be linked by more than one row.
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
 * Класс для формировании таблицы зунканов которые находятся на полке
 */
public class ShelfZoonkansDao extends AbstractDao<ShelfZoonkan, Long> {

    /**
     * Наименование таблицы
     */
    public static final String TABLENAME = "SHELF_ZOONKANS";

    /**
     * Свойства таблицы
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the createTable column order, the bind index minus one, and
         * the offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Both link columns are NOT NULL and typed as primitive long, so they are bound and read
         * without null checks.
         */
        public final static Property ShelfId = new Property(1, long.class, "shelfId", false, "SHELF_ID");
        public final static Property ZoonkanId = new Property(2, long.class, "zoonkanId", false, "ZOONKAN_ID");
    }


    public ShelfZoonkansDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Создание таблицы
     * @param db - база данных
     * @param ifNotExists - проверка на наличие таблицы
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this when the table already exists makes SQLite raise an
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHELF_ZOONKANS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SHELF_ID\" INTEGER NOT NULL ," + // 1: shelfId
                "\"ZOONKAN_ID\" INTEGER NOT NULL );"); // 2: zoonkanId
    }

    /**
     * Удаление таблицы
     *
     * @param db       - база данных
     * @param ifExists - проверка на наличие таблицы
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHELF_ZOONKANS\"";
        db.execSQL(sql);
    }

    /**
     * Only the id may be left unbound; after clearBindings it then stays NULL and SQLite assigns a
     * new row id on insert.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShelfZoonkan entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getShelfId());
        stmt.bindLong(3, entity.getZoonkanId());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShelfZoonkan entity) {
        // Must mirror bindValues(SQLiteStatement) index for index: 1 id, 2 shelfId, 3 zoonkanId.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getShelfId());
        stmt.bindLong(3, entity.getZoonkanId());
    }

    @Override
    public Long getKey(ShelfZoonkan entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * offset is the index of this table's first column in the cursor row, e.g. offset 4 reads id
     * from column 4, shelfId from column 5 and zoonkanId from column 6.
     */
    @Override
    public ShelfZoonkan readEntity(Cursor cursor, int offset) {
        ShelfZoonkan entity = new ShelfZoonkan(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // shelfId
                cursor.getLong(offset + 2) // zoonkanId
        );
        return entity;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * The rowId from the insert is the new _id, since _id is INTEGER PRIMARY KEY; it becomes the
     * entity's id and its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ShelfZoonkan entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Overwrites all three fields of an existing entity from the row, keeping the same object.
     */
    @Override
    public void readEntity(Cursor cursor, ShelfZoonkan entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShelfId(cursor.getLong(offset + 1));
        entity.setZoonkanId(cursor.getLong(offset + 2));
     }

    @Override
    public boolean hasKey(ShelfZoonkan entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
