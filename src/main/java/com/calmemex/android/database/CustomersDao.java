package com.calmemex.android.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "CUSTOMERS".
*/
public class CustomersDao extends m.a.a.a<Customers, Long> {

    public static final String TABLENAME = "CUSTOMERS";

    /**
     * Properties of entity Customers.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Only Type is a primitive; the id and all text fields may be null. Ordinals follow the
         * createTable column order and binds use ordinal+1, so Address at ordinal 6 binds slot 7.
         */
        public final static m.a.a.g_2 Id = new m.a.a.g_2(0, Long.class, "id", true, "_id");
        public final static m.a.a.g_2 FullName = new m.a.a.g_2(1, String.class, "fullName", false, "FULL_NAME");
        public final static m.a.a.g_2 Mobile = new m.a.a.g_2(2, String.class, "mobile", false, "MOBILE");
        public final static m.a.a.g_2 SecondMobile = new m.a.a.g_2(3, String.class, "secondMobile", false, "SECOND_MOBILE");
        public final static m.a.a.g_2 Phone = new m.a.a.g_2(4, String.class, "phone", false, "PHONE");
        public final static m.a.a.g_2 SecondPhone = new m.a.a.g_2(5, String.class, "secondPhone", false, "SECOND_PHONE");
        public final static m.a.a.g_2 Address = new m.a.a.g_2(6, String.class, "address", false, "ADDRESS");
        public final static m.a.a.g_2 Type = new m.a.a.g_2(7, int.class, "type", false, "TYPE");
    }


    public CustomersDao(m.a.a.j.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(m.a.a.h.a db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only TYPE is NOT NULL, so a customer may be stored with every text column NULL.
        db.d("CREATE TABLE " + constraint + "\"CUSTOMERS\" (" +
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
    public static void dropTable(m.a.a.h.a db, boolean ifExists) {
        // With IF EXISTS, dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMERS\"";
        db.d(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void d(SQLiteStatement stmt, Customers entity) {
        // Seven of the eight fields are skipped when null. Without clearing first, a reused
        // statement could give this customer the previous one's phone or address.
        stmt.clearBindings();
 
        // Leaving a null id unbound lets SQLite assign the key, which E then stores on the entity.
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
        // type is always bound, which its NOT NULL column requires.
        stmt.bindLong(8, entity.getType());
    }

    /** @inheritdoc */
    @Override
    protected final void e(m.a.a.h.c_2 stmt, Customers entity) {
        // This method binds the same slots with the same null skips as d. A change to one must be
        // made to the other.
        stmt.d();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.c(1, id);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.b(2, fullName);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.b(3, mobile);
        }
 
        String secondMobile = entity.getSecondMobile();
        if (secondMobile != null) {
            stmt.b(4, secondMobile);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.b(5, phone);
        }
 
        String secondPhone = entity.getSecondPhone();
        if (secondPhone != null) {
            stmt.b(6, secondPhone);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.b(7, address);
        }
        stmt.c(8, entity.getType());
    }

    /** @inheritdoc */
    @Override
    public Long m(Customers entity) {
        // A null entity has no key and yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public Customers C(Cursor cursor, int offset) {
        // getLong gives 0 for a NULL column, so the id's isNull check is what keeps a missing key
        // as null rather than 0.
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
    protected final Long E(Customers entity, long rowId) {
        // After insert, rowId becomes the entity's id, replacing a null id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long D(Cursor cursor, int offset) {
        // A NULL key column yields null, so a missing key is not mistaken for 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
