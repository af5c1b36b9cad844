package com.calmemex.android.model;

import be.DateFormatter;

import com.calmemex.android.enums.DateType;

import hb.ServerField;

public class NewsModel {

    public String body;
    @ServerField("create")
    public long createdDate;
    @ServerField("_id")
    public String serverId;
    public String title;

    public String getDate() {
        DateFormatter dateFormatter = DateFormatter.getInstance();
        // createdDate is passed unchanged, so its unit must be the one DateFormatter.setTime
        // expects.
        dateFormatter.setTime(createdDate);

        return dateFormatter.format(DateType.DIGIT_ONLY);
    }
}
