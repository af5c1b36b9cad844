/*
 * Maps FormCategory objects to rows of the CARD table through greenDAO's AbstractDao hooks. The id
 * is a nullable Long, so an object can exist before it has a key. hasKey separates such unsaved
 * objects from stored ones by testing whether the id is set. bindValues and both readEntity
 * methods walk the same seven columns in order. They skip NULL on writing, and restore it on
 * reading, for the two text columns and stepperId.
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
 * DAO for table "CARD".
*/
public class CardDao extends AbstractDao<FormCategory, Long> {

    public static final String TABLENAME = "CARD";

    /**
     * Properties of entity FormCategory.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Id is typed Long, not long, and that is what lets an entity exist without a key.
         * StepperId is also a Long because STEPPER_ID may hold NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        /**
         * Stepper, SearchNecessary and ZoonkanNecessary are int columns declared NOT NULL. They
         * are always bound and are read without a NULL check.
         */
        public final static Property Stepper = new Property(2, int.class, "stepper", false, "STEPPER");
        public final static Property StepperTitle = new Property(3, String.class, "stepperTitle", false, "STEPPER_TITLE");
        public final static Property StepperId = new Property(4, Long.class, "stepperId", false, "STEPPER_ID");
        public final static Property SearchNecessary = new Property(5, int.class, "searchNecessary", false, "SEARCH_NECESSARY");
        public final static Property ZoonkanNecessary = new Property(6, int.class, "zoonkanNecessary", false, "ZOONKAN_NECESSARY");
    }


    public CardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes a no-op on an existing table instead of an
        // SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CARD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"STEPPER\" INTEGER NOT NULL ," + // 2: stepper
                "\"STEPPER_TITLE\" TEXT," + // 3: stepperTitle
                "\"STEPPER_ID\" INTEGER," + // 4: stepperId
                "\"SEARCH_NECESSARY\" INTEGER NOT NULL ," + // 5: searchNecessary
                "\"ZOONKAN_NECESSARY\" INTEGER NOT NULL );"); // 6: zoonkanNecessary
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FormCategory entity) {
        // The statement is reused across entities. Clearing keeps a skipped null title,
        // stepperTitle or stepperId from inserting the previous entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound so SQLite picks the key, which updateKeyAfterInsert then writes back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getStepper());
 
        String stepperTitle = entity.getStepperTitle();
        if (stepperTitle != null) {
            stmt.bindString(4, stepperTitle);
        }
 
        // A null stepperId leaves slot 5 empty, so the column stores NULL, and readEntity later
        // turns it back into null.
        Long stepperId = entity.getStepperId();
        if (stepperId != null) {
            stmt.bindLong(5, stepperId);
        }
        stmt.bindLong(6, entity.getSearchNecessary());
        stmt.bindLong(7, entity.getZoonkanNecessary());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FormCategory entity) {
        // This method binds slot for slot like bindValues(SQLiteStatement), with the same null skips. Keep both in step when
        // a column changes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getStepper());
 
        String stepperTitle = entity.getStepperTitle();
        if (stepperTitle != null) {
            stmt.bindString(4, stepperTitle);
        }
 
        Long stepperId = entity.getStepperId();
        if (stepperId != null) {
            stmt.bindLong(5, stepperId);
        }
        stmt.bindLong(6, entity.getSearchNecessary());
        stmt.bindLong(7, entity.getZoonkanNecessary());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(FormCategory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public FormCategory readEntity(Cursor cursor, int offset) {
        // offset is this entity's first column in the cursor row. With offset 0, stepperTitle is
        // column 3 and stepperId column 4.
        FormCategory entity = new FormCategory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getInt(offset + 2), // stepper
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stepperTitle
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // stepperId
            cursor.getInt(offset + 5), // searchNecessary
            cursor.getInt(offset + 6) // zoonkanNecessary
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FormCategory entity, long rowId) {
        // Because _id is SQLite's row id, rowId is either the key SQLite assigned or the id that
        // was bound. Either way, the entity ends up holding the stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL, matching the nullable Long id rather than
        // reporting 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public void readEntity(Cursor cursor, FormCategory entity, int offset) {
        // Refreshes an existing instance in place, in the same column order as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStepper(cursor.getInt(offset + 2));
        entity.setStepperTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStepperId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSearchNecessary(cursor.getInt(offset + 5));
        entity.setZoonkanNecessary(cursor.getInt(offset + 6));
     }

    @Override
    public boolean hasKey(FormCategory entity) {
        // A null id means the object has not been stored yet. Any non-null id counts as a key,
        // whether or not a row with it exists.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing CARD rows.
        return true;
    }

}
