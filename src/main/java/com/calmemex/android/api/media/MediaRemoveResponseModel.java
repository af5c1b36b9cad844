/*
 * Reply to a media removal: the base envelope, a content object whose remove key is read through
 * isRemoved, and a payload typed as MediaRemovePayloadModel.
 */
package com.calmemex.android.api.media;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseResponseModel;


public class MediaRemoveResponseModel extends BaseResponseModel {

    private Content content;

    private MediaRemovePayloadModel payload;

    public Content getContent() {
        return this.content;
    }

    public MediaRemovePayloadModel getPayload() {
        return this.payload;
    }

    public static class Content {

        @SerializedName("remove")
        private boolean removed;

        public boolean isRemoved() {
            return this.removed;
        }
    }
}
