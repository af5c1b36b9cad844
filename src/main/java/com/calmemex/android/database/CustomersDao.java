/*
 * Maps Customers objects to rows of the CUSTOMERS table through greenDAO's AbstractDao hooks.
 * Every column but TYPE may be NULL. The id is a nullable Long, and the six contact and address
 * fields are Strings. Each nullable field is bound only when set and read back as null from a NULL
 * column. A customer can be inserted without an id, and hasKey separates such unsaved objects,
 * whose id is still null, from stored ones.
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
 * DAO for table "CUSTOMERS".
*/
public class CustomersDao extends AbstractDao<Customers, Long> {

    public static final String TABLENAME = "CUSTOMERS";

    /**
     * Properties of entity Customers.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give both the cursor position (offset plus ordinal) and the bind slot (ordinal
         * plus one). SecondPhone, ordinal 5, is read at offset+5 and bound at slot 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FullName = new Property(1, String.class, "fullName", false, "FULL_NAME");
        public final static Property Mobile = new Property(2, String.class, "mobile", false, "MOBILE");
        public final static Property SecondMobile = new Property(3, String.class, "secondMobile", false, "SECOND_MOBILE");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property SecondPhone = new Property(5, String.class, "secondPhone", false, "SECOND_PHONE");
        public final static Property Address = new Property(6, String.class, "address", false, "ADDRESS");
        /**
         * Type is the only column declared NOT NULL. That makes it the only field bound and read
         * without a null check, at the last slot, 8.
         */
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
    }


    public CustomersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a call against an existing table does nothing instead of making
        // SQLite fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMERS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FULL_NAME\" TEXT," + // 1: fullName
                "\"MOBILE\" TEXT," + // 2: mobile
                "\"SECOND_MOBILE\" TEXT," + // 3: secondMobile
                "\"PHONE\" TEXT," + // 4: phone
                "\"SECOND_PHONE\" TEXT," + // 5: secondPhone
                "\"ADDRESS\" TEXT," + // 6: address
                "\"TYPE\" INTEGER NOT NULL );"); // 7: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMERS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Customers entity) {
        // Clearing is needed because the statement is reused. Otherwise a customer with no
        // secondPhone, inserted after one that had it, would be stored with the earlier number.
        stmt.clearBindings();
 
        // Leaving a null id unbound lets SQLite assign the key, which updateKeyAfterInsert then stores on the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each String below follows the same rule: a null field leaves its slot empty, and the
        // column stores NULL. Slot numbers stay fixed, so later values never shift.
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(2, fullName);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }
 
        String secondMobile = entity.getSecondMobile();
        if (secondMobile != null) {
            stmt.bindString(4, secondMobile);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String secondPhone = entity.getSecondPhone();
        if (secondPhone != null) {
            stmt.bindString(6, secondPhone);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }
        // type is an int, so it is written on every insert and update.
        stmt.bindLong(8, entity.getType());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Customers entity) {
        // This method binds the same slots with the same null skips as bindValues(SQLiteStatement). A change to one must be
        // made to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(2, fullName);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }
 
        String secondMobile = entity.getSecondMobile();
        if (secondMobile != null) {
            stmt.bindString(4, secondMobile);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String secondPhone = entity.getSecondPhone();
        if (secondPhone != null) {
            stmt.bindString(6, secondPhone);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }
        stmt.bindLong(8, entity.getType());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Customers entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public Customers readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row. With offset 0, address is
        // column 6 and type column 7.
        Customers entity = new Customers(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fullName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mobile
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // secondMobile
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // secondPhone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // address
            cursor.getInt(offset + 7) // type
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Customers entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and therefore the row id, so rowId is the key that ends up
        // stored, whether SQLite assigned it or it was bound.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column, in line with the nullable Long id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public void readEntity(Cursor cursor, Customers entity, int offset) {
        // Overwrites every field of an existing instance, in the constructor's column order, so a
        // refreshed customer keeps no stale values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFullName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSecondMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSecondPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
     }

    @Override
    public boolean hasKey(Customers entity) {
        // A null id marks a customer that has not been stored. Any non-null id counts as a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing CUSTOMERS rows.
        return true;
    }

}
