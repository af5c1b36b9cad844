/*
 * Persists FileDatabase records in the FILE table through greenDAO's AbstractDao. The static
 * createTable and dropTable create or remove the schema. The bindValues pair writes an entity's
 * fields into a prepared statement, and the readEntity pair reads a cursor row back into a new or
 * existing entity. updateKeyAfterInsert copies the generated row id into the entity, so getKey and
 * hasKey see it afterwards. The three boolean fields are stored as INTEGER 1 or 0 on the way in
 * and turned back into booleans on the way out.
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
 * Maps FileDatabase to the FILE table. The Properties ordinals, the CREATE TABLE order, the bind
 * positions (ordinal + 1) and the cursor offsets in readEntity must stay aligned.
 */
public class FileDao extends AbstractDao<FileDatabase, Long> {

    /**
     * Also written as a literal in createTable and dropTable, so a rename must change all three.
     */
    public static final String TABLENAME = "FILE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties with primitive types (long, int, boolean) map to NOT NULL columns. Only Id
         * and the three String properties can be null.
         */
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property AgentId = new Property(2, long.class, "agentId", false, "AGENT_ID");
        public final static Property FileId = new Property(3, long.class, "fileId", false, "FILE_ID");
        public final static Property DealType = new Property(4, int.class, "dealType", false, "DEAL_TYPE");
        public final static Property PropertyType = new Property(5, int.class, "propertyType", false, "PROPERTY_TYPE");
        public final static Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
        public final static Property Date = new Property(7, String.class, "date", false, "DATE");
        public final static Property FileItem = new Property(8, String.class, "fileItem", false, "FILE_ITEM");
        public final static Property CustomerId = new Property(9, long.class, "customerId", false, "CUSTOMER_ID");
        /**
         * Synced, Pinned and Archived are booleans kept in INTEGER columns. They are bound as 1 or
         * 0 and read back as true for any nonzero value.
         */
        public final static Property Synced = new Property(10, boolean.class, "synced", false, "SYNCED");
        public final static Property Pinned = new Property(11, boolean.class, "pinned", false, "PINNED");
        public final static Property Archived = new Property(12, boolean.class, "archived", false, "ARCHIVED");
        public final static Property LastAction = new Property(13, int.class, "lastAction", false, "LAST_ACTION");
    }


    public FileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes a repeated call harmless on a database that already has FILE.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id, as INTEGER PRIMARY KEY, is the SQLite rowid, so inserting with a null id assigns
        // the next one. USER_ID, AGENT_ID, FILE_ID and CUSTOMER_ID are plain NOT NULL integers
        // with no foreign-key clause.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"AGENT_ID\" INTEGER NOT NULL ," + // 2: agentId
                "\"FILE_ID\" INTEGER NOT NULL ," + // 3: fileId
                "\"DEAL_TYPE\" INTEGER NOT NULL ," + // 4: dealType
                "\"PROPERTY_TYPE\" INTEGER NOT NULL ," + // 5: propertyType
                "\"DESCRIPTION\" TEXT," + // 6: description
                "\"DATE\" TEXT," + // 7: date
                "\"FILE_ITEM\" TEXT," + // 8: fileItem
                "\"CUSTOMER_ID\" INTEGER NOT NULL ," + // 9: customerId
                "\"SYNCED\" INTEGER NOT NULL ," + // 10: Synced
                "\"PINNED\" INTEGER NOT NULL ," + // 11: Pinned
                "\"ARCHIVED\" INTEGER NOT NULL ," + // 12: Archived
                "\"LAST_ACTION\" INTEGER NOT NULL );"); // 13: LastAction
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL throws when FILE is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileDatabase entity) {
        // Resets every parameter to NULL before binding. The statement is reused across entities,
        // and an unbound nullable position must not keep an earlier entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters cannot return null, so positions 2 to 6 are always bound.
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getAgentId());
        stmt.bindLong(4, entity.getFileId());
        stmt.bindLong(5, entity.getDealType());
        stmt.bindLong(6, entity.getPropertyType());

        // Positions 7 to 9 are the only nullable columns after the id. A null skips the bind and
        // the column stores NULL.
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(8, date);
        }

        String fileItem = entity.getFileItem();
        if (fileItem != null) {
            stmt.bindString(9, fileItem);
        }
        stmt.bindLong(10, entity.getCustomerId());
        // true becomes 1 and false becomes 0. For example, a pinned, unsynced, unarchived file
        // binds 0, 1, 0 at positions 11 to 13.
        stmt.bindLong(11, entity.isSynced() ? 1L: 0L);
        stmt.bindLong(12, entity.isPinned() ? 1L: 0L);
        stmt.bindLong(13, entity.isArchived() ? 1L: 0L);
        stmt.bindLong(14, entity.getLastAction());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileDatabase entity) {
        // Mirrors bindValues(SQLiteStatement) position for position. Keep the two in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getAgentId());
        stmt.bindLong(4, entity.getFileId());
        stmt.bindLong(5, entity.getDealType());
        stmt.bindLong(6, entity.getPropertyType());

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(8, date);
        }

        String fileItem = entity.getFileItem();
        if (fileItem != null) {
            stmt.bindString(9, fileItem);
        }
        stmt.bindLong(10, entity.getCustomerId());
        stmt.bindLong(11, entity.isSynced() ? 1L: 0L);
        stmt.bindLong(12, entity.isPinned() ? 1L: 0L);
        stmt.bindLong(13, entity.isArchived() ? 1L: 0L);
        stmt.bindLong(14, entity.getLastAction());
    }

    /**
     * Null for a null entity or for one not yet inserted.
     */
    @Override
    public Long getKey(FileDatabase entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public FileDatabase readEntity(Cursor cursor, int offset) {
        // Reads the row starting at offset: with offset 0, id is column 0 and lastAction is column
        // 13. getShort(...) != 0 turns a stored 1 into true and 0 into false, and any other
        // nonzero value also reads as true.
        FileDatabase entity = new FileDatabase(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getLong(offset + 2), // agentId
            cursor.getLong(offset + 3), // fileId
            cursor.getInt(offset + 4), // dealType
            cursor.getInt(offset + 5), // PropertyType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // date
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fileItem
            cursor.getLong(offset + 9), // Customer Id
            cursor.getShort(offset + 10) != 0, // Synced
            cursor.getShort(offset + 11) != 0, // Pinned
            cursor.getShort(offset + 12) != 0, // Archived
            cursor.getInt(offset + 13) // LastAction
        );
        return entity;
    }

    @Override
    protected final Long updateKeyAfterInsert(FileDatabase entity, long rowId) {
        // Writes the insert's rowid, which equals _id here, back into the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read, and a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public void readEntity(Cursor cursor, FileDatabase entity, int offset) {
        // Sets every field on the given entity from the same offsets as the other readEntity,
        // replacing whatever it held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setAgentId(cursor.getLong(offset + 2));
        entity.setFileId(cursor.getLong(offset + 3));
        entity.setDealType(cursor.getInt(offset + 4));
        entity.setPropertyType(cursor.getInt(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileItem(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCustomerId(cursor.getLong(offset + 9));
        entity.setSynced(cursor.getShort(offset + 10) != 0);
        entity.setPinned(cursor.getShort(offset + 11) != 0);
        entity.setArchived(cursor.getShort(offset + 12) != 0);
        entity.setLastAction(cursor.getInt(offset + 13));
     }

    @Override
    public boolean hasKey(FileDatabase entity) {
        // Only the id decides this. fileId is an ordinary column and does not count as the key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True, and the entity has the setters this DAO calls on it.
        return true;
    }

}
