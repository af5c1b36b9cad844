/*
 * Request body for copying a file. It carries the source file id as file_id and the property id as
 * property_id, set through chained setters that return the same instance.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


public class FileCopyRequestModel extends BaseRequestModel {
    @SerializedName("file_id") private String fileId;
    @SerializedName("property_id") private int propertyId;

    public static FileCopyRequestModel getInstance() {
        return new FileCopyRequestModel();
    }

    public FileCopyRequestModel setFileId(final String fileId) {
        this.fileId = fileId;

        return this;
    }

    public FileCopyRequestModel setPropertyId(final int propertyId) {
        this.propertyId = propertyId;

        return this;
    }
}
