/*
 * Saves NoteEntity records in the NOTE table using greenDAO's AbstractDao: a title, content, a
 * numeric date, and an optional user id with its type. Writes go through bindValues, which fills
 * six statement parameters, and reads go through readEntity, which maps a cursor row back into an
 * entity. After an insert, updateKeyAfterInsert puts the new row id into the entity, which is what
 * hasKey and getKey then report.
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
 * Maps NoteEntity to the NOTE table. The Properties ordinals, the CREATE TABLE order, the bind
 * positions (ordinal + 1) and the cursor offsets in readEntity must agree.
 */
public class NoteDao extends AbstractDao<NoteEntity, Long> {

    /**
     * Repeated as a literal in createTable and dropTable.
     */
    public static final String TABLENAME = "NOTE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        /**
         * Date is a primitive long in a NOT NULL INTEGER column, so it is always bound and never
         * null. UserId is a Long and may be null, while UserType is a NOT NULL int.
         */
        public final static Property Date = new Property(3, long.class, "date", false, "DATE");
        public final static Property UserId = new Property(4, Long.class, "userId", false, "USER_ID");
        public final static Property UserType = new Property(5, int.class, "userType", false, "USER_TYPE");
    }


    public NoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true lets the call run on a database that already has NOTE without failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"CONTENT\" TEXT," + // 2: content
                "\"DATE\" INTEGER NOT NULL ," + // 3: date
                "\"USER_ID\" INTEGER," + // 4: userId
                "\"USER_TYPE\" INTEGER NOT NULL );"); // 5: userType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NoteEntity entity) {
        // Every parameter is reset to NULL first, so a null title, content or userId does not
        // inherit a value from the previous entity bound to this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        // The date is bound as a raw long. Whatever unit the entity uses is stored unchanged and
        // read back with getLong.
        stmt.bindLong(4, entity.getDate());

        // A null userId leaves parameter 5 NULL, and readEntity reads it back as null.
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(5, userId);
        }
        stmt.bindLong(6, entity.getUserType());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoteEntity entity) {
        // Same positions as bindValues(SQLiteStatement). Change both together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getDate());

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(5, userId);
        }
        stmt.bindLong(6, entity.getUserType());
    }

    @Override
    public Long getKey(NoteEntity entity) {
        // Null for a null entity or for a note not yet inserted.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public NoteEntity readEntity(Cursor cursor, int offset) {
        // Reads from offset onward: with offset 0, userType is column 5; with offset 3 it is
        // column 8. title, content and userId are tested for NULL, while date and userType are
        // read directly.
        NoteEntity entity = new NoteEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.getLong(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // userId
            cursor.getInt(offset + 5) // userType
        );
        return entity;
    }

    @Override
    protected final Long updateKeyAfterInsert(NoteEntity entity, long rowId) {
        // The insert's rowid equals _id here, so the entity now carries its stored key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public void readEntity(Cursor cursor, NoteEntity entity, int offset) {
        // Overwrites all six fields of the given note using the same offsets as the other
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.getLong(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUserType(cursor.getInt(offset + 5));
     }

    @Override
    public boolean hasKey(NoteEntity entity) {
        // Only a non-null id counts; a note with a user id but no id is still treated as unsaved.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
