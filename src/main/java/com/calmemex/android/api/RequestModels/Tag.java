package com.calmemex.android.API.RequestModels;

import com.google.gson.annotations.SerializedName;

/**
 * A hashtag as TagRequest sends it: its id and title, under the keys the hashtag replies use.
 */
public class Tag {

    private Long id;

    @SerializedName("hashtag_name")
    private String title;

    public static Tag getInstance() {
        return new Tag();
    }

    public Tag setId(Long id) {
        this.id = id;
        return this;
    }

    public Tag setTitle(String title) {
        this.title = title;
        return this;
    }
}
