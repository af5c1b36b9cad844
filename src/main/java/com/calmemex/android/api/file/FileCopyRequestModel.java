package com.calmemex.android.api.file;

import com.calmemex.android.api.model.BaseRequestModel;

import hb.b_2;

/**
 * Request to copy a file. fileId and propertyId carry the "file_id" and "property_id" labels, and
 * setters chain.
 */
public class FileCopyRequestModel extends BaseRequestModel {
    @b_2("file_id") private String fileId;
    @b_2("property_id") private int propertyId;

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
