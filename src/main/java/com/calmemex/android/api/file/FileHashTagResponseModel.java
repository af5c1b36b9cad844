/*
 * Parses the hashtag-change reply: the file id, the property id, and the tags whose addition and
 * removal succeeded.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseResponseModel;


import java.util.ArrayList;
import java.util.List;

public class FileHashTagResponseModel extends BaseResponseModel {
    @SerializedName("success_add") private List<String> added;
    @SerializedName("file_id") private String fileId;
    @SerializedName("property_id") private int propertyType;
    @SerializedName("success_remove") private List<String> removed;

    /**
     * Returns a new empty list when the reply has no success_add, so callers can loop without a
     * null check. The empty list is not stored back.
     */
    public List<String> getAdded() {
        return added == null ? new ArrayList<String>() : added;
    }

    public String getFileId() {
        return fileId;
    }

    public int getPropertyType() {
        return propertyType;
    }

    /**
     * Same null-to-empty rule, applied to success_remove.
     */
    public List<String> getRemoved() {
        return removed == null ? new ArrayList<String>() : removed;
    }
}
