package com.calmemex.android.Database;

import android.content.Context;

import com.calmemex.android.App;

import java.util.List;

/**
 * Entity mapped to table "NOTE" (NoteDao).
 */
public class NoteEntity {

    private Long id;
    private String title;
    private String content;
    private long date;
    private Long userId;
    private int userType;

    public NoteEntity() {
    }

    public NoteEntity(Long id, String title, String content, long date, Long userId, int userType) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.date = date;
        this.userId = userId;
        this.userType = userType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    // ---- reminders kept on the device ----

    private static NoteDao dao(Context context) {
        return ((App) context.getApplicationContext()).getDatabase().getNoteDao();
    }

    /** The note with this id; null if there is none (or it is done). */
    public static NoteEntity find(Context context, long id) {
        return dao(context).load(id);
    }

    /** The owner's notes due from from to to (milliseconds, both included), earliest first. */
    public static List<NoteEntity> findBetween(Context context, long from, long to, long userId, int userType) {
        return dao(context).queryBuilder().where(NoteDao.Properties.Date.between(from, to),
                        NoteDao.Properties.UserId.eq(userId), NoteDao.Properties.UserType.eq(userType))
                .orderAsc(NoteDao.Properties.Date).list();
    }

    /** Stores the note under its id (the server's), replacing an earlier copy. */
    public void save(Context context) {
        dao(context).insertOrReplace(this);
    }

    /** A shown reminder is done: the device keeps it no longer, so it is not shown again. */
    public void markDone(Context context) {
        dao(context).delete(this);
    }
}
