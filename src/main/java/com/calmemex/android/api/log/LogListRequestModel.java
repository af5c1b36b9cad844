package com.calmemex.android.api.log;

import com.calmemex.android.api.model.BaseRequestModel;

import hb.b_2;

/**
 * Inherits the user id, agent id and agent type from the current user when constructed. Only the
 * file id and property type are set here.
 */
public class LogListRequestModel extends BaseRequestModel {

    @b_2("file_id")
    private String fileId;

    @b_2("property_id")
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
