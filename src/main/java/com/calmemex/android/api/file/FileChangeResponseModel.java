/*
 * Reply describing a changed file. content carries the new file data, its property_id type and a
 * register_id, and old names the previous file id and type. Content can also be built locally
 * through getInstance and setFile.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseResponseModel;


public class FileChangeResponseModel extends BaseResponseModel {

    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {

        private FileModelCopy file;

        private Old old;

        @SerializedName("property_id")
        private int propertyType;

        @SerializedName("register_id")
        private String registerId;

        public static Content getInstance() {
            return new Content();
        }

        public FileModelCopy getFile() {
            return file;
        }

        public Old getOld() {
            return old;
        }

        public int getPropertyType() {
            return propertyType;
        }

        public String getRegisterId() {
            return registerId;
        }

        public Content setFile(FileModelCopy file) {
            this.file = file;
            return this;
        }
    }

    /**
     * Identifies the file as it was before the change, by file_id and property_id.
     */
    public static class Old {

        @SerializedName("file_id")
        private String fileId;

        @SerializedName("property_id")
        private int propertyType;

        public String getFileId() {
            return fileId;
        }

        public int getPropertyType() {
            return propertyType;
        }
    }
}
