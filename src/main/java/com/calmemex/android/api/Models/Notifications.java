/*
 * Maps a list of notifications, each with an id, a title, content read from body and a date read
 * from date_persian.
 */
package com.calmemex.android.API.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Notifications extends Response {
    private List<Data> result;

    public List<Data> getResult() {
        return result;
    }

    public class Data {
        @SerializedName("body")
        private String content;
        /**
         * Kept as the text the server sends; no date parsing happens here.
         */
        @SerializedName("date_persian")
        private String date;
        private long id;
        private String title;

        public String getContent() {
            return content;
        }

        public String getDate() {
            return date;
        }

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
