/*
 * Request body shared by hashtag create, edit and remove. Gson writes title under hashtag and
 * hashTagId under hashtag_id; callers set only the fields their event needs and leave the rest
 * null.
 */
package com.calmemex.android.api.hashTag;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


public class HashTagRequestModel extends BaseRequestModel {
    @SerializedName("hashtag")
    private String title;

    public String getTitle() {
        return title;
    }

    public HashTagRequestModel setTitle(String title) {
        this.title = title;

        return this;
    }

    @SerializedName("hashtag_id")
    private String hashTagId;

    public String getHashTagId() {
        return hashTagId;
    }

    public HashTagRequestModel setHashTagId(String hashTagId) {
        this.hashTagId = hashTagId;

        return this;
    }

    public static HashTagRequestModel getInstance() {
        return new HashTagRequestModel();
    }
}
