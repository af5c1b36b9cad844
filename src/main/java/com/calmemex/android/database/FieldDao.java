/*
 * Stores form field definitions in the FIELD table through greenDAO's AbstractDao, which calls the
 * overridden methods here when it saves or loads a FormField. The static createTable and dropTable
 * set up or remove the schema before the DAO is used. The two bindValues fill a prepared statement
 * from an entity, and the two readEntity methods turn a cursor row back into one, either by
 * building a new instance or by overwriting an existing one. After an insert, updateKeyAfterInsert
 * writes the new row id into the entity, so getKey and hasKey then report it as stored.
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
 * Maps FormField to the FIELD table. Column order is fixed in four places that must agree: the
 * Properties ordinals, the CREATE TABLE column list, the 1-based bind positions in the two bindValues, and
 * the cursor offsets in readEntity. Adding or moving a column means changing all four together.
 */
public class FieldDao extends AbstractDao<FormField, Long> {

    /**
     * The same name is written as a literal inside createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "FIELD";

    /**
     * The first argument of each Property is its ordinal, which equals its cursor offset in
     * readEntity and is one less than its bind position. Only Id is marked as the primary key,
     * mapped to the _id column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property RowId = new Property(2, Long.class, "rowId", false, "ROW_ID");
        public final static Property AttachedRow = new Property(3, Long.class, "attachedRow", false, "ATTACHED_ROW");
        /**
         * Properties typed int.class map to NOT NULL columns and are always bound. Those typed
         * Long.class or String.class map to nullable columns. For example, HasAttached has ordinal
         * 4, is bound at position 5 and is read from offset + 4.
         */
        public final static Property HasAttached = new Property(4, int.class, "hasAttached", false, "HAS_ATTACHED");
        public final static Property Currency = new Property(5, int.class, "currency", false, "CURRENCY");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property FilterState = new Property(7, int.class, "filterState", false, "FILTER_STATE");
        /**
         * The property is called fieldName, but bindValues reads it through entity.getKey() and
         * readEntity writes it through setKey. This is not this DAO's getKey, which returns the
         * id.
         */
        public final static Property FieldName = new Property(8, String.class, "fieldName", false, "FIELD_NAME");
        public final static Property InputType = new Property(9, int.class, "inputType", false, "INPUT_TYPE");
        public final static Property SearchNecessary = new Property(10, int.class, "searchNecessary", false, "SEARCH_NECESSARY");
        /**
         * These two columns are filled from getAppNecessary and getAppFilterType, and are read
         * back through setAppNecessary and setAppFilterType.
         */
        public final static Property ZoonkanNecessary = new Property(11, int.class, "zoonkanNecessary", false, "ZOONKAN_NECESSARY");
        public final static Property ZoonkanFilterType = new Property(12, int.class, "zoonkanFilterType", false, "ZOONKAN_FILTER_TYPE");
        public final static Property RequestedName = new Property(13, String.class, "requestedName", false, "REQUESTED_NAME");
        /**
         * OfflineName and OfflineRequestName are written from getFileColumn and getCustomerColumn
         * and read back through the matching setters.
         */
        public final static Property OfflineName = new Property(14, String.class, "offlineName", false, "OFFLINE_NAME");
        public final static Property OfflineRequestName = new Property(15, String.class, "offlineRequestName", false, "OFFLINE_REQUEST_NAME");
        public final static Property MaxLength = new Property(16, int.class, "maxLength", false, "MAX_LENGTH");
        public final static Property SingleLine = new Property(17, int.class, "singleLine", false, "SINGLE_LINE");
    }


    /**
     * The config carries the table and column metadata greenDAO uses to build its statements, and
     * the session is passed up unchanged.
     */
    public FieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "FIELD" (...), so
        // running it on a database that already has the table does nothing. With false it fails if
        // the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert that leaves
        // position 1 NULL gets a new id assigned. ROW_ID, ATTACHED_ROW and the TEXT columns accept
        // NULL, and every column backed by an int property is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FIELD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"ROW_ID\" INTEGER," + // 2: rowId
                "\"ATTACHED_ROW\" INTEGER," + // 3: attachedRow
                "\"HAS_ATTACHED\" INTEGER NOT NULL ," + // 4: hasAttached
                "\"CURRENCY\" INTEGER NOT NULL ," + // 5: currency
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"FILTER_STATE\" INTEGER NOT NULL ," + // 7: filterState
                "\"FIELD_NAME\" TEXT," + // 8: fieldName
                "\"INPUT_TYPE\" INTEGER NOT NULL ," + // 9: inputType
                "\"SEARCH_NECESSARY\" INTEGER NOT NULL ," + // 10: searchNecessary
                "\"ZOONKAN_NECESSARY\" INTEGER NOT NULL ," + // 11: zoonkanNecessary
                "\"ZOONKAN_FILTER_TYPE\" INTEGER NOT NULL ," + // 12: zoonkanFilterType
                "\"REQUESTED_NAME\" TEXT," + // 13: requestedName
                "\"OFFLINE_NAME\" TEXT," + // 14: offlineName
                "\"OFFLINE_REQUEST_NAME\" TEXT," + // 15: offlineRequestName
                "\"MAX_LENGTH\" INTEGER NOT NULL ," + // 16: maxLength
                "\"SINGLE_LINE\" INTEGER NOT NULL );"); // 17: singleLine
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL throws when FIELD is absent. With true, a missing table is
        // a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIELD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FormField entity) {
        // The statement is reused from one entity to the next. Clearing first means a null field
        // on this entity binds nothing and stores NULL, instead of keeping the value bound for the
        // previous entity.
        stmt.clearBindings();

        // A null id leaves position 1 NULL, so SQLite chooses the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(3, rowId);
        }

        Long attachedRow = entity.getAttachedRow();
        if (attachedRow != null) {
            stmt.bindLong(4, attachedRow);
        }
        // Int getters cannot return null, so positions 5 to 8 are always bound. HAS_ATTACHED takes
        // its value from getHasAttach().
        stmt.bindLong(5, entity.getHasAttach());
        stmt.bindLong(6, entity.getCurrency());
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getFilterState());

        // FIELD_NAME is taken from the entity's getKey(), not from a getter named after the
        // column.
        String fieldName = entity.getKey();
        if (fieldName != null) {
            stmt.bindString(9, fieldName);
        }
        stmt.bindLong(10, entity.getInputType());
        stmt.bindLong(11, entity.getSearchNecessary());
        // Positions 12 and 13 are the ZOONKAN_NECESSARY and ZOONKAN_FILTER_TYPE columns.
        stmt.bindLong(12, entity.getAppNecessary());
        stmt.bindLong(13, entity.getAppFilterType());

        String requestedName = entity.getRequestedName();
        if (requestedName != null) {
            stmt.bindString(14, requestedName);
        }

        // OFFLINE_NAME at position 15 and OFFLINE_REQUEST_NAME at position 16 come from
        // getFileColumn and getCustomerColumn.
        String offlineName = entity.getFileColumn();
        if (offlineName != null) {
            stmt.bindString(15, offlineName);
        }

        String offlineRequestName = entity.getCustomerColumn();
        if (offlineRequestName != null) {
            stmt.bindString(16, offlineRequestName);
        }
        // Positions 17 and 18 are the last of 18 parameters, one for each column in createTable.
        stmt.bindLong(17, entity.getMaxLength());
        stmt.bindLong(18, entity.getSingleLine());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FormField entity) {
        // Same columns and same 1-based positions as bindValues(SQLiteStatement). Any change to one must be made to the
        // other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(3, rowId);
        }

        Long attachedRow = entity.getAttachedRow();
        if (attachedRow != null) {
            stmt.bindLong(4, attachedRow);
        }
        stmt.bindLong(5, entity.getHasAttach());
        stmt.bindLong(6, entity.getCurrency());
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getFilterState());

        String fieldName = entity.getKey();
        if (fieldName != null) {
            stmt.bindString(9, fieldName);
        }
        stmt.bindLong(10, entity.getInputType());
        stmt.bindLong(11, entity.getSearchNecessary());
        stmt.bindLong(12, entity.getAppNecessary());
        stmt.bindLong(13, entity.getAppFilterType());

        String requestedName = entity.getRequestedName();
        if (requestedName != null) {
            stmt.bindString(14, requestedName);
        }

        String offlineName = entity.getFileColumn();
        if (offlineName != null) {
            stmt.bindString(15, offlineName);
        }

        String offlineRequestName = entity.getCustomerColumn();
        if (offlineRequestName != null) {
            stmt.bindString(16, offlineRequestName);
        }
        stmt.bindLong(17, entity.getMaxLength());
        stmt.bindLong(18, entity.getSingleLine());
    }

    /**
     * Returns null both for a null entity and for one that was never inserted, because the id
     * stays null until updateKeyAfterInsert sets it.
     */
    @Override
    public Long getKey(FormField entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public FormField readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns start. With offset 0, id is
        // column 0 and singleLine is column 17; with offset 5 they move to 5 and 22. Nullable
        // columns are tested with isNull first, while NOT NULL int columns are read directly with
        // getInt.
        FormField entity = new FormField(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // rowId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // attachedRow
            cursor.getInt(offset + 4), // hasAttached
            cursor.getInt(offset + 5), // currency
            cursor.getInt(offset + 6), // type
            cursor.getInt(offset + 7), // filterState
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fieldName
            cursor.getInt(offset + 9), // inputType
            cursor.getInt(offset + 10), // searchNecessary
            cursor.getInt(offset + 11), // zoonkanNecessary
            cursor.getInt(offset + 12), // zoonkanFilterType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // requestedName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // offlineName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // offlineRequestName
            cursor.getInt(offset + 16), // maxLength
            cursor.getInt(offset + 17)  // singleLine
        );
        return entity;
    }

    @Override
    protected final Long updateKeyAfterInsert(FormField entity, long rowId) {
        // rowId is the rowid SQLite returned for the insert, which for this table is the _id
        // value, so the entity's id now matches its stored row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, giving null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public void readEntity(Cursor cursor, FormField entity, int offset) {
        // Replaces every field of the given entity from the row, nulls included, so a value set
        // only in memory is overwritten. It uses the same offsets as the other readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRowId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAttachedRow(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setHasAttach(cursor.getInt(offset + 4));
        entity.setCurrency(cursor.getInt(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setFilterState(cursor.getInt(offset + 7));
        entity.setKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setInputType(cursor.getInt(offset + 9));
        entity.setSearchNecessary(cursor.getInt(offset + 10));
        entity.setAppNecessary(cursor.getInt(offset + 11));
        entity.setAppFilterType(cursor.getInt(offset + 12));
        entity.setRequestedName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFileColumn(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCustomerColumn(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMaxLength(cursor.getInt(offset + 16));
        entity.setSingleLine(cursor.getInt(offset + 17));
     }

    @Override
    public boolean hasKey(FormField entity) {
        // A null id means the entity has not been inserted and has not been given an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, and the entity has the setters that updateKeyAfterInsert and the
        // three-argument readEntity call on it.
        return true;
    }

}
