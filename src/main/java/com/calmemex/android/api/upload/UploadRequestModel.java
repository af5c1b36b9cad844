/*
 * Models the JSON "req" part of an upload: the part's metadata under "file", plus optional
 * account, property, activity and agent sections that stay null unless set. Uploader fills only
 * the file entry, and on a last part an Account or Agent, as the upload type demands. Gson leaves
 * null fields out by default, so unset sections do not appear in the JSON.
 */
package com.calmemex.android.api.upload;

import com.calmemex.android.api.model.BaseRequestModel;
import com.calmemex.android.database.User;

import com.google.gson.annotations.SerializedName;

public class UploadRequestModel {


    @SerializedName("file")
    private FileInfoModel info;
    private Account account;
    /**
     * Inside this class, File names the nested model below, not java.io.File.
     */
    private File property;
    private Activity activity;
    private Agent agent;

    public static UploadRequestModel getInstance() {
        return new UploadRequestModel();
    }

    public UploadRequestModel setAccount(Account account) {
        this.account = account;
        return this;
    }

    public UploadRequestModel setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Returns nothing, unlike the other setters, so it ends a call chain.
     */
    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    public UploadRequestModel setInfo(FileInfoModel info) {
        this.info = info;
        return this;
    }

    public UploadRequestModel setProperty(File property) {
        this.property = property;
        return this;
    }




    static public  class Account extends BaseRequestModel{
        private String folder;

        public static Account getInstance() {
            return new Account();
        }

        @Override
        public void init() {
            super.init();
            if(User.getCurrentUser()!=null)
                userId = User.getCurrentUser().serverId;
        }

        public Account setFolder(String folder) {
            this.folder = folder;
            return this;
        }
    }




    /**
     * Carries only an activity id, serialized as "activity_id"; unlike the other sections, it does
     * not extend BaseRequestModel.
     */
    public static class Activity{

        @SerializedName("activity_id")
        private String activityId;

        public Activity setActivityId(String activityId) {
            this.activityId = activityId;
            return this;
        }
    }


    static public class File extends BaseRequestModel {
        @SerializedName("file_id")
        private String fileId;
        private String folder;
        @SerializedName("property_id")
        private int propertyType;

        public static File getInstance() {
            return new File();
        }

        public File setFileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public File setFolder(String folder) {
            this.folder = folder;
            return this;
        }

        public File setPropertyType(int propertyType) {
            this.propertyType = propertyType;
            return this;
        }
    }

    static public class Agent extends BaseRequestModel {
        private String folder;

        public static Agent getInstance() {
            return new Agent();
        }

        public Agent setFolder(String folder) {
            this.folder = folder;
            return this;
        }
    }
}
