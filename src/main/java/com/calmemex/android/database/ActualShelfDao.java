/*
 * Maps ActualShelf objects to rows of the ACTUAL_SHELF SQLite table for greenDAO's AbstractDao,
 * which calls these hooks on insert, update and load. bindValues writes the fields into statement
 * slots 1 to 5 in column order. readEntity reads the same columns back from a cursor, starting at
 * an offset. The id is a primitive long that is bound on every write, so callers must set each
 * row's key themselves.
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
 * DAO for table "ACTUAL_SHELF".
*/
public class ActualShelfDao extends AbstractDao<ActualShelf, Long> {

    public static final String TABLENAME = "ACTUAL_SHELF";

    /**
     * Properties of entity ActualShelf.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. readEntity reads a column at offset plus the
         * ordinal, and bindValues binds it at slot ordinal plus one. So Color, ordinal 3, is
         * cursor column offset+3 and bind slot 4.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Color = new Property(3, int.class, "color", false, "COLOR");
        public final static Property ShelfType = new Property(4, int.class, "shelfType", false, "SHELF_TYPE");
    }


    public ActualShelfDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a call against an existing table does nothing instead of making
        // SQLite fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACTUAL_SHELF\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"NAME\" TEXT," + // 2: name
                "\"COLOR\" INTEGER NOT NULL ," + // 3: color
                "\"SHELF_TYPE\" INTEGER NOT NULL );"); // 4: shelfType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite reject the
        // statement, and execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTUAL_SHELF\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ActualShelf entity) {
        // The statement is reused, so clearing matters. A skipped null name then stores NULL
        // instead of the value bound for the previous entity.
        stmt.clearBindings();
        // The id is never left for SQLite to choose. Two entities with the same id, 0 included,
        // collide on the primary key.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getColor());
        stmt.bindLong(5, entity.getShelfType());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ActualShelf entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getColor());
        stmt.bindLong(5, entity.getShelfType());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ActualShelf entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public ActualShelf readEntity(Cursor cursor, int offset) {
        // Only NAME gets a NULL check. Every other column is NOT NULL, so reading it directly
        // matches the schema.
        ActualShelf entity = new ActualShelf(
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // color
            cursor.getInt(offset + 4) // shelfType
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ActualShelf entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and therefore SQLite's row id, so rowId equals the id
        // bound in slot 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public void readEntity(Cursor cursor, ActualShelf entity, int offset) {
        // Fills an existing instance in place, using the same column order as the
        // constructor-based readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColor(cursor.getInt(offset + 3));
        entity.setShelfType(cursor.getInt(offset + 4));
     }

    @Override
    public boolean hasKey(ActualShelf entity) {
        // A primitive long key has no unset value to test, so any call throws instead of
        // answering.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
