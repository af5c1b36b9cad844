/*
 * Maps a news item read by Gson, with "create" and "_id" taken into createdDate and serverId.
 * getDate loads createdDate into a DateFormatter and returns its digit-only form.
 */
package com.calmemex.android.model;

import com.google.gson.annotations.SerializedName;
import be.DateFormatter;

import com.calmemex.android.enums.DateType;


public class NewsModel {

    public String body;
    @SerializedName("create")
    public long createdDate;
    @SerializedName("_id")
    public String serverId;
    public String title;

    public String getDate() {
        DateFormatter dateFormatter = DateFormatter.getInstance();
        dateFormatter.setTime(createdDate);

        return dateFormatter.format(DateType.DIGIT_ONLY);
    }
}
