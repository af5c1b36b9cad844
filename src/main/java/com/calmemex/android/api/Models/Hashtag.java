/*
 * Maps a list of hashtags, each with an id, the owning user's id, a name read from hashtag_name
 * and a selected flag.
 */
package com.calmemex.android.API.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Hashtag extends Response {

    private List<Data> result;

    public List<Data> getResult() {
        return result;
    }

    public static class Data {
        private long id;
        /**
         * It has no annotation, so it is read from a selected key if one is sent and is false
         * otherwise. setSelected changes it locally.
         */
        private boolean selected;
        @SerializedName("hashtag_name")
        private String title;
        @SerializedName("user_id")
        private long userId;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public long getUserId() {
            return userId;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * setId and setTitle return void, so only setSelected can be chained.
         */
        public void setId(long id) {
            this.id = id;
        }

        public Data setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
