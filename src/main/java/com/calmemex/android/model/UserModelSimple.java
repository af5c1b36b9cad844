package com.calmemex.android.model;

import com.google.gson.annotations.SerializedName;

/** A user as a task names it (who completed it, who it is assigned to): id, name and picture. */
public class UserModelSimple {

    @SerializedName("_id")
    private String id;

    @SerializedName("name_family")
    private String fullName;

    @SerializedName("profile_image")
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
