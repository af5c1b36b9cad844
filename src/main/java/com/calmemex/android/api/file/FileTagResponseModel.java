/*
 * Response to a tag request: content reports whether the tag was applied, and payload carries a
 * position and a tag value.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseResponseModel;


public class FileTagResponseModel extends BaseResponseModel {
    private Content content;
    private FileTagPayloadModel payload;

    public Content getContent() {
        return content;
    }

    public FileTagPayloadModel getPayload() {
        return payload;
    }

    public static class Content {
        /**
         * Read from the JSON key tag; stays false when the key is absent.
         */
        @SerializedName("tag")
        private boolean done;

        public boolean isDone() {
            return done;
        }
    }

}
