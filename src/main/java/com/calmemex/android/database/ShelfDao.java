package com.calmemex.android.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Класс для формировании таблицы полок
 */
public class ShelfDao extends m.a.a.a<Shelf2, Long> {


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
         * cursor offset in C. For example, position has ordinal 2, bind index 3 and offset + 2.
         */
        public final static m.a.a.g_2 Id = new m.a.a.g_2(0, Long.class, "id", true, "_id");
        public final static m.a.a.g_2 Name = new m.a.a.g_2(1, String.class, "name", false, "NAME");
        public final static m.a.a.g_2 Position = new m.a.a.g_2(2, int.class, "position", false, "POSITION");
    }


    public ShelfDao(m.a.a.j.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Создание таблицы
     *
     * @param db          - база данных
     * @param ifNotExists - проверка на наличие таблицы
     */
    public static void createTable(m.a.a.h.a db, boolean ifNotExists) {
        // Without IF NOT EXISTS, creation fails when SHELF already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.d("CREATE TABLE " + constraint + "\"SHELF\" (" +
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
    public static void dropTable(m.a.a.h.a db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHELF\"";
        db.d(sql);
    }

    @Override
    protected final void d(SQLiteStatement stmt, Shelf2 entity) {
        // Bindings persist between uses of the statement. Clearing them keeps a null name or id
        // from carrying over from the previous shelf.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving id unbound inserts NULL, so SQLite assigns a new row id.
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
    protected final void e(m.a.a.h.c_2 stmt, Shelf2 entity) {
        // Same indexes as d: 1 id, 2 name, 3 position.
        stmt.d();

        Long id = entity.getId();
        if (id != null) {
            stmt.c(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.b(2, name);
        }
        stmt.c(3, entity.getPosition());
    }

    @Override
    public Long m(Shelf2 entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Shelf2 C(Cursor cursor, int offset) {
        // A NULL name comes back as null. Position is NOT NULL, so it is read without a check.
        Shelf2 entity = new Shelf2(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.getInt(offset + 2) // position
        );

        return entity;
    }

    @Override
    public Long D(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long E(Shelf2 entity, long rowId) {
        // The assigned row id is written back into the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
}
