/*
 * Maps Relation objects to rows of the SQLite table RELATIONS on top of greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues fill a prepared insert or update
 * statement from an entity, and readEntity and readKey rebuild an entity or its id from a cursor
 * row. All of them address columns by position, so the schema, the bind indexes and the cursor
 * offsets share one six-column layout. After an insert, updateKeyAfterInsert stores the new row id
 * in the entity, where getKey and hasKey find it.
 */
package com.calmemex.android.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RelationsDao extends AbstractDao<Relation, Long> {

    public static final String TABLENAME = "RELATIONS";

    /**
     * Each ordinal here must match the column's place in createTable, its bind index minus one in
     * the two bindValues, and its offset in readEntity. Reordering one without the others shifts every value.
     */
    public static class Properties {
        /**
         * The only primary key; "_id" is declared INTEGER PRIMARY KEY, so SQLite uses it as the
         * row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DealType = new Property(1, int.class, "dealType", false, "DEAL_TYPE");
        public final static Property PropertyType = new Property(2, int.class, "propertyType", false, "PROPERTY_TYPE");
        /**
         * Boxed Long for the three columns that allow NULL; the two NOT NULL columns above use
         * primitive int.
         */
        public final static Property CardId = new Property(3, Long.class, "cardId", false, "CARD_ID");
        public final static Property RowId = new Property(4, Long.class, "rowId", false, "ROW_ID");
        public final static Property FieldId = new Property(5, Long.class, "fieldId", false, "FIELD_ID");
    }


    public RelationsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Создание таблицы для хранение списка относительный данные
     *
     * @param db            - база данных
     * @param ifNotExists - проверка на наличие
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RELATIONS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DEAL_TYPE\" INTEGER NOT NULL ," + // 1: dealType
                "\"PROPERTY_TYPE\" INTEGER NOT NULL ," + // 2: propertyType
                "\"CARD_ID\" INTEGER," + // 3: cardId
                "\"ROW_ID\" INTEGER," + // 4: rowId
                "\"FIELD_ID\" INTEGER);"); // 5: fieldId
    }

    /**
     * Удаление таблицы
     *
     * @param db       - база данных
     * @param ifExists - проверка на наличие таблицы
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RELATIONS\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings first resets all six parameters to NULL. An unset id then leaves parameter 1
     * NULL, so SQLite picks a new row id, and a null cardId, rowId or fieldId stores NULL instead
     * of a value left over from the entity bound before.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Relation entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDealType());
        stmt.bindLong(3, entity.getPropertyType());

        Long cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindLong(4, cardId);
        }

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(5, rowId);
        }

        Long fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindLong(6, fieldId);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Relation entity) {
        // Must bind the same indexes in the same order as bindValues(SQLiteStatement), or columns get swapped.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDealType());
        stmt.bindLong(3, entity.getPropertyType());

        Long cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindLong(4, cardId);
        }

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(5, rowId);
        }

        Long fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindLong(6, fieldId);
        }

    }

    @Override
    public Long getKey(Relation entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * offset is where this table's columns start in the row, nonzero when they follow another
     * table's in a join: offset 3 reads id from column 3 and fieldId from column 8. Nullable
     * columns are tested with isNull because getLong cannot return null.
     */
    @Override
    public Relation readEntity(Cursor cursor, int offset) {
        Relation entity = new Relation(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // dealType
                cursor.getInt(offset + 2), // propertyType
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // cardId
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // rowId
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // fieldId
        );

        return entity;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * rowId is the id SQLite assigned on insert, equal to _id since it is INTEGER PRIMARY KEY; it
     * is written into the entity and returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Relation entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Refills an existing Relation from the row, field by field with the same offsets as the
     * constructor call above, keeping the object instance.
     */
    @Override
    public void readEntity(Cursor cursor, Relation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDealType(cursor.getInt(offset + 1));
        entity.setPropertyType(cursor.getInt(offset + 2));
        entity.setCardId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRowId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setFieldId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }

    /**
     * True once an id is set, by the caller or by updateKeyAfterInsert; the entity must not be
     * null here, unlike in getKey.
     */
    @Override
    public boolean hasKey(Relation entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
