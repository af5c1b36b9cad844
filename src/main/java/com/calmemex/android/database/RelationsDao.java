package com.calmemex.android.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

public class RelationsDao extends m.a.a.a<Relation, Long> {

    public static final String TABLENAME = "RELATIONS";

    /**
     * Each ordinal here must match the column's place in createTable, its bind index minus one in
     * d and e, and its offset in C. Reordering one without the others shifts every value.
     */
    public static class Properties {
        public final static m.a.a.g_2 Id = new m.a.a.g_2(0, Long.class, "id", true, "_id");
        public final static m.a.a.g_2 DealType = new m.a.a.g_2(1, int.class, "dealType", false, "DEAL_TYPE");
        public final static m.a.a.g_2 PropertyType = new m.a.a.g_2(2, int.class, "propertyType", false, "PROPERTY_TYPE");
        public final static m.a.a.g_2 CardId = new m.a.a.g_2(3, Long.class, "cardId", false, "CARD_ID");
        public final static m.a.a.g_2 RowId = new m.a.a.g_2(4, Long.class, "rowId", false, "ROW_ID");
        public final static m.a.a.g_2 FieldId = new m.a.a.g_2(5, Long.class, "fieldId", false, "FIELD_ID");
    }


    public RelationsDao(m.a.a.j.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Создание таблицы для хранение списка относительный данные
     *
     * @param db            - база данных
     * @param ifNotExists - проверка на наличие
     */
    public static void createTable(m.a.a.h.a db, boolean ifNotExists) {
        // With an empty constraint, the CREATE statement fails if RELATIONS already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.d("CREATE TABLE " + constraint + "\"RELATIONS\" (" +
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
    public static void dropTable(m.a.a.h.a db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RELATIONS\"";
        db.d(sql);
    }

    @Override
    protected final void d(SQLiteStatement stmt, Relation entity) {
        // Bindings persist between uses of the statement. Clearing them stops a null cardId, rowId
        // or fieldId from keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id stays NULL, so SQLite assigns the next row id to the INTEGER PRIMARY KEY.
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
    protected final void e(m.a.a.h.c_2 stmt, Relation entity) {
        // Must bind the same indexes in the same order as d, or columns get swapped.
        stmt.d();

        Long id = entity.getId();
        if (id != null) {
            stmt.c(1, id);
        }
        stmt.c(2, entity.getDealType());
        stmt.c(3, entity.getPropertyType());

        Long cardId = entity.getCardId();
        if (cardId != null) {
            stmt.c(4, cardId);
        }

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.c(5, rowId);
        }

        Long fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.c(6, fieldId);
        }

    }

    @Override
    public Long m(Relation entity) {
        // A null entity has no key, so null is returned instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Relation C(Cursor cursor, int offset) {
        // Only the nullable columns are checked with isNull. dealType and propertyType are NOT
        // NULL in the schema.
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
    public Long D(Cursor cursor, int offset) {
        // Reads only the key column, and gives null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long E(Relation entity, long rowId) {
        // The given rowId is written into the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

}
