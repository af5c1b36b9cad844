/*
 * Parses the reply to creating or copying a file. Content holds the resulting file as a
 * FileModelCopy, the property id read into propertyType, and a register id. FileEditResponseModel
 * reuses the same Content shape for edits.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseResponseModel;


public class FileCreateResponseModel extends BaseResponseModel {
    private Content content;

    public Content getContent() {
        return content;
    }

    public FileCreateResponseModel setContent(Content content) {
        this.content = content;

        return this;
    }

    public static class Content {
        private FileModelCopy file;

        @SerializedName("property_id")
        private int propertyType;

        /**
         * Read from register_id. Nothing in this class sets it apart from parsing.
         */
        @SerializedName("register_id")
        private String registerId;

        public static Content getInstance() {
            return new Content();
        }

        public FileModelCopy getFile() {
            return file;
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
}
