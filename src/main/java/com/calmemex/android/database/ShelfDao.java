/*
 * Maps Shelf2 objects to the SQLite table SHELF through greenDAO's AbstractDao, using three
 * columns: id, name and position. bindValues writes an entity into a prepared statement, and
 * readEntity and readKey read it back from a cursor row. updateKeyAfterInsert copies the row id
 * SQLite assigns on insert into the entity. Schema, bind indexes and cursor offsets all rely on
 * the same column order.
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
 * Класс для формировании таблицы полок
 */
public class ShelfDao extends AbstractDao<Shelf2, Long> {


    /**
     * Наименование таблицы
     */
    public static final String TABLENAME = "SHELF";

    /**
     * Свойства таблицы
     */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable, the bind index minus one, and the
         * cursor offset in readEntity. For example, position has ordinal 2, bind index 3 and offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Name is the only nullable data column, so it is a String that may be null; Position is a
         * primitive int because POSITION is NOT NULL.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Position = new Property(2, int.class, "position", false, "POSITION");
    }


    public ShelfDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Создание таблицы
     *
     * @param db          - база данных
     * @param ifNotExists - проверка на наличие таблицы
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes repeated calls on an existing table a no-op rather than an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHELF\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"POSITION\" INTEGER NOT NULL );"); // 2: position
    }

    /**
     * Удаление таблицы
     *
     * @param db       - база данных
     * @param ifExists - проверка на наличие таблицы
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHELF\"";
        db.execSQL(sql);
    }

    /**
     * After clearBindings, a null id or name leaves its parameter NULL. An insert then gets a new
     * row id from SQLite and stores name as NULL; position is always bound.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Shelf2 entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getPosition());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Shelf2 entity) {
        // Same indexes as bindValues(SQLiteStatement): 1 id, 2 name, 3 position.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getPosition());
    }

    @Override
    public Long getKey(Shelf2 entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reads three columns starting at offset, which is nonzero when SHELF columns follow another
     * table's in a joined row; id and name go through isNull so NULL stays null.
     */
    @Override
    public Shelf2 readEntity(Cursor cursor, int offset) {
        Shelf2 entity = new Shelf2(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.getInt(offset + 2) // position
        );

        return entity;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * rowId equals the new _id because that column is INTEGER PRIMARY KEY; it is stored in the
     * entity and returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Shelf2 entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Refreshes an existing Shelf2 in place using the same offsets as the constructor call above.
     */
    @Override
    public void readEntity(Cursor cursor, Shelf2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPosition(cursor.getInt(offset + 2));
     }

    @Override
    public boolean hasKey(Shelf2 entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
