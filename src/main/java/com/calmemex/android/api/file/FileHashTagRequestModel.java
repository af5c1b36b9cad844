/*
 * Request body for changing a file's hashtags in one call. It sends the file id, the tags to add
 * and remove, and the property id as file_id, hashtag_add, hashtag_remove and property_id.
 * FileController.changeFileHashTags builds it through chained setters that each return the same
 * instance.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


import java.util.List;

public class FileHashTagRequestModel extends BaseRequestModel {

    @SerializedName("file_id") private String fileId;
    /**
     * Either list stays null if its setter is never called.
     */
    @SerializedName("hashtag_add") private List<String> added;
    @SerializedName("hashtag_remove") private List<String> removed;
    @SerializedName("property_id") private int propertyType;

    public static FileHashTagRequestModel getInstance() {
        return new FileHashTagRequestModel();
    }

    public FileHashTagRequestModel setAdded(final List<String> added) {
        this.added = added;

        return this;
    }

    public FileHashTagRequestModel setFileId(final String fileId) {
        this.fileId = fileId;

        return this;
    }

    public FileHashTagRequestModel setPropertyType(final int propertyType) {
        this.propertyType = propertyType;

        return this;
    }

    public FileHashTagRequestModel setRemoved(final List<String> removed) {
        this.removed = removed;

        return this;
    }
}
