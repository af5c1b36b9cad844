package com.calmemex.android.model;

/** A user as a task shows it: server id, full name and image. */
public class UserModelSimple {
    private String id;
    private String fullName;
    private String image;

    public void setId(String id) {
        this.id = id;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
