/*
 * Maps the hashtags of one file together with the full hashtag list, both inside one result
 * object. HashTagsFile holds FileTag link rows, and HashTags holds Hashtag.Data entries. Each
 * FileTag ties a file_id to a hashtag_id and repeats the hashtag name, property type, trade type
 * and owning user.
 */
package com.calmemex.android.API.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileHashtags extends Response {
    private Data result;

    public Data getResult() {
        return result;
    }

    public class FileTag {
        @SerializedName("file_id")
        private long fileId;
        @SerializedName("hashtag_id")
        private long hashtagId;
        private long id;
        /**
         * property_id and trade_id are read as int codes into propertyType and tradeType; this
         * class does not interpret them.
         */
        @SerializedName("property_id")
        private int propertyType;
        @SerializedName("hashtag_name")
        private String title;
        @SerializedName("trade_id")
        private int tradeType;
        @SerializedName("user_id")
        private long userId;

        public long getFileId() {
            return fileId;
        }

        public long getHashtagId() {
            return hashtagId;
        }

        public long getId() {
            return id;
        }

        public int getPropertyType() {
            return propertyType;
        }

        public String getTitle() {
            return title;
        }

        public int getTradeType() {
            return tradeType;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * setTitle is the only setter, so a FileTag's title can be changed locally while its ids
         * stay as received.
         */
        public void setTitle(String title) {
            this.title = title;
        }
    }

    public class Data {
        @SerializedName("HashTagsFile")
        private List<FileTag> fileHashtags;
        @SerializedName("HashTags")
        private List<Hashtag.Data> hashtags;

        public List<FileTag> getFileHashtags() {
            return fileHashtags;
        }

        public List<Hashtag.Data> getHashtags() {
            return hashtags;
        }
    }
}
