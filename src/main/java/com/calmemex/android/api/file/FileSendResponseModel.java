/*
 * Response of a send call whose content object carries a single send flag.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseResponseModel;


public class FileSendResponseModel extends BaseResponseModel {
    /**
     * sent reads false when the JSON has no send value; getContent returns null when the body has
     * no content object.
     */
    public static class Content {
        @SerializedName(value = "send")
        private boolean sent;

        public boolean isSent() {
            return sent;
        }
    }

    private Content content;

    public Content getContent() {
        return content;
    }
}
