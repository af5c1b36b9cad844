/*
 * Request body for removing a media link. It holds the link path, sent as media_link, and an owner
 * object: an account, an activity or a property. Each owner carries its own user_id beside the
 * top-level ids that BaseRequestModel fills in from the current user. The nested owner types have
 * chained setters that return themselves, while the outer setters return void.
 */
package com.calmemex.android.api.media;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


public class MediaRemoveRequestModel extends BaseRequestModel {

    /**
     * Nothing here limits a request to one owner; MediaController sets exactly one per request and
     * leaves the others null.
     */
    private Account account;

    private Activity activity;

    /**
     * Stored as path but read and written through getFile and setFile.
     */
    @SerializedName("media_link")
    private String path;

    private Property property;

    public Account getAccount() {
        return this.account;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public String getFile() {
        return this.path;
    }

    public Property getProperty() {
        return this.property;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFile(String path) {
        this.path = path;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    /**
     * Two public strings, add and old, accessed directly with no accessors.
     */
    public static class Media {

        public String add;

        public String old;
    }

    /**
     * Identifies an activity by activity_id together with a user_id.
     */
    public static class Activity {

        @SerializedName("activity_id")
        private String activityId;

        @SerializedName("user_id")
        private String userId;

        public static Activity getInstance() {
            return new Activity();
        }

        public String getActivityId() {
            return this.activityId;
        }

        public String getUserId() {
            return this.userId;
        }

        public Activity setActivityId(String activityId) {
            this.activityId = activityId;
            return this;
        }

        public Activity setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }

    /**
     * Identifies a file property by file_id, an integer type sent under the key property_id, and a
     * user_id.
     */
    public static class Property {

        @SerializedName("file_id")
        private String fileId;

        @SerializedName("property_id")
        private int propertyType;

        @SerializedName("user_id")
        private String userId;

        public static Property getInstance() {
            return new Property();
        }

        public String getFileId() {
            return this.fileId;
        }

        public int getPropertyType() {
            return this.propertyType;
        }

        public String getUserId() {
            return this.userId;
        }

        public Property setFileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public Property setPropertyType(int propertyType) {
            this.propertyType = propertyType;
            return this;
        }

        public Property setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }

    /**
     * Identifies an account by user_id alone.
     */
    public static class Account {

        @SerializedName("user_id")
        private String userId;

        public static Account getInstance() {
            return new Account();
        }

        public String getUserId() {
            return this.userId;
        }

        public Account setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
