package com.calmemex.android.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps NoteEntity to the NOTE table. The Properties ordinals, the CREATE TABLE order, the bind
 * positions (ordinal + 1) and the cursor offsets in C must agree.
 */
public class NoteDao extends m.a.a.a<NoteEntity, Long> {

    public static final String TABLENAME = "NOTE";

    public static class Properties {
        public final static m.a.a.g_2 Id = new m.a.a.g_2(0, Long.class, "id", true, "_id");
        public final static m.a.a.g_2 Title = new m.a.a.g_2(1, String.class, "title", false, "TITLE");
        public final static m.a.a.g_2 Content = new m.a.a.g_2(2, String.class, "content", false, "CONTENT");
        /**
         * DATE is a long stored as INTEGER NOT NULL. USER_ID may be NULL, while USER_TYPE may not.
         */
        public final static m.a.a.g_2 Date = new m.a.a.g_2(3, long.class, "date", false, "DATE");
        public final static m.a.a.g_2 UserId = new m.a.a.g_2(4, Long.class, "userId", false, "USER_ID");
        public final static m.a.a.g_2 UserType = new m.a.a.g_2(5, int.class, "userType", false, "USER_TYPE");
    }


    public NoteDao(m.a.a.j.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(m.a.a.h.a db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Inserting a NULL _id gets a new rowid from SQLite.
        db.d("CREATE TABLE " + constraint + "\"NOTE\" (" +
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
    public static void dropTable(m.a.a.h.a db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE\"";
        db.d(sql);
    }

    @Override
    protected final void d(SQLiteStatement stmt, NoteEntity entity) {
        // Clearing first means a null title, content or userId binds NULL instead of the previous
        // row's value.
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

        // A null userId leaves parameter 5 NULL, and C reads it back as null.
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(5, userId);
        }
        stmt.bindLong(6, entity.getUserType());
    }

    @Override
    protected final void e(m.a.a.h.c_2 stmt, NoteEntity entity) {
        // Same positions as d. Change both together.
        stmt.d();

        Long id = entity.getId();
        if (id != null) {
            stmt.c(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.b(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.b(3, content);
        }
        stmt.c(4, entity.getDate());

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.c(5, userId);
        }
        stmt.c(6, entity.getUserType());
    }

    @Override
    public Long m(NoteEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public NoteEntity C(Cursor cursor, int offset) {
        // Each read uses offset plus the ordinal. Nullable columns check isNull, so a NULL is
        // returned as null rather than 0.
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
    protected final Long E(NoteEntity entity, long rowId) {
        // Stores the inserted rowid, which is the _id key, on the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long D(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
