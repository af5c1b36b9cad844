package com.calmemex.android.Database;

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

}
