/*
 * Request body for the log list: a file id and an integer property type, sent under file_id and
 * property_id, plus the current user's ids that BaseRequestModel's constructor fills in.
 */
package com.calmemex.android.api.log;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


public class LogListRequestModel extends BaseRequestModel {

    @SerializedName("file_id")
    private String fileId;

    @SerializedName("property_id")
    private int  propertyType;

    public static LogListRequestModel getInstance() {
        return new LogListRequestModel();
    }

    public LogListRequestModel setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public LogListRequestModel setPropertyType(int propertyType) {
        this.propertyType = propertyType;
        return this;
    }
}
