/*
 * Maps ActualZoonkan objects to rows of the ACTUAL_ZOONKAN table through greenDAO's AbstractDao
 * hooks. bindValues fills ten statement slots in column order and binds the two text bounds only
 * when they are set. readEntity rebuilds an object from the same ten cursor columns and turns NULL
 * text back into null. The id is a primitive long bound on every write, so rows keep the key the
 * caller gave them, and hasKey cannot be used for this type.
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
 * DAO for table "ACTUAL_ZOONKAN".
*/
public class ActualZoonkanDao extends AbstractDao<ActualZoonkan, Long> {

    public static final String TABLENAME = "ACTUAL_ZOONKAN";

    /**
     * Properties of entity ActualZoonkan.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 fix both the cursor position (offset plus ordinal) and the bind slot
         * (ordinal plus one). For example, FilterType, ordinal 7, is read at offset+7 and bound at
         * slot 8.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        /**
         * MinValue and MaxValue are Strings and the only columns that may be NULL. Every number
         * column is declared NOT NULL.
         */
        public final static Property MinValue = new Property(2, String.class, "minValue", false, "MIN_VALUE");
        public final static Property MaxValue = new Property(3, String.class, "maxValue", false, "MAX_VALUE");
        public final static Property FieldId = new Property(4, long.class, "fieldId", false, "FIELD_ID");
        public final static Property DealType = new Property(5, int.class, "dealType", false, "DEAL_TYPE");
        public final static Property PropertyType = new Property(6, int.class, "propertyType", false, "PROPERTY_TYPE");
        public final static Property FilterType = new Property(7, int.class, "filterType", false, "FILTER_TYPE");
        public final static Property Color = new Property(8, int.class, "color", false, "COLOR");
        public final static Property FilesCount = new Property(9, int.class, "filesCount", false, "FILES_COUNT");
    }


    public ActualZoonkanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeat call on an existing table into a no-op rather than an
        // SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACTUAL_ZOONKAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"MIN_VALUE\" TEXT," + // 2: minValue
                "\"MAX_VALUE\" TEXT," + // 3: maxValue
                "\"FIELD_ID\" INTEGER NOT NULL ," + // 4: fieldId
                "\"DEAL_TYPE\" INTEGER NOT NULL ," + // 5: dealType
                "\"PROPERTY_TYPE\" INTEGER NOT NULL ," + // 6: propertyType
                "\"FILTER_TYPE\" INTEGER NOT NULL ," + // 7: filterType
                "\"COLOR\" INTEGER NOT NULL ," + // 8: color
                "\"FILES_COUNT\" INTEGER NOT NULL );"); // 9: filesCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTUAL_ZOONKAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ActualZoonkan entity) {
        // Clearing is needed because the statement is reused. Without it, a null minValue or
        // maxValue would keep the text bound for the previous entity instead of storing NULL.
        stmt.clearBindings();
        // The id is bound unconditionally, so an id of 0 is stored as 0 rather than replaced by a
        // new key, and a second row with 0 collides.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserId());
 
        String minValue = entity.getMinValue();
        if (minValue != null) {
            stmt.bindString(3, minValue);
        }
 
        String maxValue = entity.getMaxValue();
        if (maxValue != null) {
            stmt.bindString(4, maxValue);
        }
        // Slot numbers are fixed, so a skipped minValue or maxValue leaves its slot NULL without
        // shifting fieldId or any later value.
        stmt.bindLong(5, entity.getFieldId());
        stmt.bindLong(6, entity.getDealType());
        stmt.bindLong(7, entity.getPropertyType());
        stmt.bindLong(8, entity.getFilterType());
        stmt.bindLong(9, entity.getColor());
        stmt.bindLong(10, entity.getFilesCount());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ActualZoonkan entity) {
        // This method uses the same slots and null skips as bindValues(SQLiteStatement). Keep both in step when a column is
        // added or moved.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserId());
 
        String minValue = entity.getMinValue();
        if (minValue != null) {
            stmt.bindString(3, minValue);
        }
 
        String maxValue = entity.getMaxValue();
        if (maxValue != null) {
            stmt.bindString(4, maxValue);
        }
        stmt.bindLong(5, entity.getFieldId());
        stmt.bindLong(6, entity.getDealType());
        stmt.bindLong(7, entity.getPropertyType());
        stmt.bindLong(8, entity.getFilterType());
        stmt.bindLong(9, entity.getColor());
        stmt.bindLong(10, entity.getFilesCount());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ActualZoonkan entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public ActualZoonkan readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row. With offset 2, the id
        // comes from column 2 and filesCount from column 11.
        ActualZoonkan entity = new ActualZoonkan(
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // minValue
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // maxValue
            cursor.getLong(offset + 4), // fieldId
            cursor.getInt(offset + 5), // dealType
            cursor.getInt(offset + 6), // propertyType
            cursor.getInt(offset + 7), // filterType
            cursor.getInt(offset + 8), // color
            cursor.getInt(offset + 9) // filesCount
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ActualZoonkan entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, which makes it SQLite's row id, so rowId is the same
        // value that was bound in slot 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is NOT NULL, so the key is read without a NULL check.
        return cursor.getLong(offset + 0);
    }

    @Override
    public void readEntity(Cursor cursor, ActualZoonkan entity, int offset) {
        // Overwrites every field of an existing instance in the constructor's column order, so a
        // refreshed object keeps no stale values.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setMinValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMaxValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFieldId(cursor.getLong(offset + 4));
        entity.setDealType(cursor.getInt(offset + 5));
        entity.setPropertyType(cursor.getInt(offset + 6));
        entity.setFilterType(cursor.getInt(offset + 7));
        entity.setColor(cursor.getInt(offset + 8));
        entity.setFilesCount(cursor.getInt(offset + 9));
     }

    @Override
    public boolean hasKey(ActualZoonkan entity) {
        // The primitive long key has no unset state to report, so any call throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table.
        return true;
    }

}
