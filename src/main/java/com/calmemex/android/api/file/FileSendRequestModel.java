/*
 * Request body for sending one or more files, by server id, to a list of recipients, built with
 * chained setters after getInstance.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


import java.util.List;

public class FileSendRequestModel extends BaseRequestModel {
    @SerializedName(value = "file_id")
    private List<String> fileIds;
    /**
     * Sent as property_id; primitive, so it is 0 unless setPropertyType is called.
     */
    @SerializedName(value = "property_id")
    private int propertyType;
    @SerializedName(value = "send_to")
    private List<String> sendTo;

    public static FileSendRequestModel getInstance() {
        FileSendRequestModel model = new FileSendRequestModel();
        return model;
    }

    /**
     * Each setter stores the list as given and returns this for chaining.
     */
    public FileSendRequestModel setFileIds(List<String> fileIds) {
        this.fileIds = fileIds;
        return this;
    }

    public FileSendRequestModel setPropertyType(int propertyType) {
        this.propertyType = propertyType;
        return this;
    }

    public FileSendRequestModel setSendTo(List<String> sendTo) {
        this.sendTo = sendTo;
        return this;
    }
}
