/*
 * Request body for tagging a file, built by chaining setters on a getInstance result; Gson writes
 * the fields under the keys file_id, property_id, status and tag_for.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


public class FileTagRequestModel extends BaseRequestModel {
    @SerializedName("file_id")
    private String fileId;
    @SerializedName("property_id")
    private int propertyType;
    /**
     * The tag value is sent under the status key, not under a key named tag.
     */
    @SerializedName("status")
    private int tag;
    /**
     * File id sent under tag_for, kept apart from fileId, which goes under file_id.
     */
    @SerializedName("tag_for")
    private String taggedFileId;

    public static FileTagRequestModel getInstance() {
        return new FileTagRequestModel();
    }

    public String getFileId() {
        return fileId;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public int getTag() {
        return tag;
    }

    public String getTaggedFileId() {
        return taggedFileId;
    }

    public FileTagRequestModel setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public FileTagRequestModel setPropertyType(int propertyType) {
        this.propertyType = propertyType;
        return this;
    }

    public FileTagRequestModel setTag(int tag) {
        this.tag = tag;
        return this;
    }

    public FileTagRequestModel setTaggedFileId(String taggedFileId) {
        this.taggedFileId = taggedFileId;
        return this;
    }
}
