/*
 * Maps Zoonkan objects to the seven-column SQLite table ZOONKAN through greenDAO's AbstractDao.
 * bindValues turns an entity into statement parameters for insert or update, and readEntity and
 * readKey read a cursor row back. updateKeyAfterInsert stores the id SQLite generated in the
 * entity. Unlike a plain INTEGER PRIMARY KEY, _id here is AUTOINCREMENT, so ids of deleted rows
 * are never handed out again. Every step addresses columns by position, so the schema, bind
 * indexes and offsets must stay in step.
 */
package com.calmemex.android.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**  Класс для формировании таблицы зунканов пользователя
 */

public class ZoonkanDao extends AbstractDao<Zoonkan, Long> {

    /**
     * Наименование таблицы
     */
    public static final String TABLENAME = "ZOONKAN";


    /**
     * Свойства таблицы
     */
    public static class Properties {
        /**
         * Ordinals must match the createTable order, the bind index minus one in the two bindValues, and the
         * offsets in readEntity. There are seven columns, ordinals 0 to 6 and bind indexes 1 to 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ZoonkanId is a column separate from the _id key; the table does not require its values
         * to be unique.
         */
        public final static Property ZoonkanId = new Property(1, long.class, "zoonkanId", false, "ZOONKAN_ID");
        public final static Property Shelf_id = new Property(2, long.class, "shelf_id", false, "SHELF_ID");
        /**
         * Name is the only nullable column besides _id; all others are NOT NULL and use primitive
         * types.
         */
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Position = new Property(4, int.class, "position", false, "POSITION");
        public final static Property GroupId = new Property(5, long.class, "groupId", false, "GROUP_ID");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
    }


    public ZoonkanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Создание таблицы
     *
     * @param db          - база данных
     * @param ifNotExists - проверка на наличие таблицы
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true turns the statement into CREATE TABLE IF NOT EXISTS, so it does nothing
        // on a database that already has ZOONKAN.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ZOONKAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ZOONKAN_ID\" INTEGER NOT NULL ," + // 1: zoonkanId
                "\"SHELF_ID\" INTEGER NOT NULL ," + // 2: shelf_id
                "\"NAME\" TEXT," + // 3: name
                "\"POSITION\" INTEGER NOT NULL ," + // 4: position
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 5: GroupId
                "\"TYPE\" INTEGER NOT NULL );"); // 6: type
    }

    /**
     * Удаление таблицы
     *
     * @param db       - база данных
     * @param ifExists - проверка на наличие таблица
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZOONKAN\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings sets all seven parameters to NULL first. Only id and name can stay that way,
     * giving a new AUTOINCREMENT id on insert and a NULL NAME. The five primitive fields are
     * always bound, matching their NOT NULL columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Zoonkan entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getZoonkanId());
        stmt.bindLong(3, entity.getShelfId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getPosition());
        stmt.bindLong(6, entity.getGroupId());
        stmt.bindLong(7, entity.getType());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Zoonkan entity) {
        // Must bind the same indexes as bindValues(SQLiteStatement), in the same order, or columns get swapped.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getZoonkanId());
        stmt.bindLong(3, entity.getShelfId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getPosition());
        stmt.bindLong(6, entity.getGroupId());
        stmt.bindLong(7, entity.getType());
    }

    @Override
    public Long getKey(Zoonkan entity) {

        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reads seven columns from offset; at offset 0, id is column 0, name column 3 and type column
     * 6. Only id and name are tested with isNull, since the other columns cannot hold NULL.
     */
    @Override
    public Zoonkan readEntity(Cursor cursor, int offset) {
        Zoonkan entity = new Zoonkan(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // zoonkanId
                cursor.getLong(offset + 2), // shelf_id
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.getInt(offset + 4), // position
                cursor.getLong(offset + 5), //GroupId
                cursor.getInt(offset + 6) // type
        );
        return entity;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * rowId from the insert equals the AUTOINCREMENT _id, so it is written into the entity and
     * returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Zoonkan entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Reloads an existing Zoonkan in place with the same offsets as the constructor call above.
     */
    @Override
    public void readEntity(Cursor cursor, Zoonkan entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setZoonkanId(cursor.getLong(offset + 1));
        entity.setShelfId(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPosition(cursor.getInt(offset + 4));
        entity.setGroupId(cursor.getLong(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
     }

    /**
     * True once the entity has an id; a null entity is not accepted here, unlike in getKey.
     */
    @Override
    public boolean hasKey(Zoonkan entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
