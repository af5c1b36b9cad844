/*
 * Reply to hashtag create, edit and remove events. content.result is parsed as a HashTagModel, and
 * isEdited and isRemoved both just test that it is non-null, so which one applies depends on the
 * event sent. exist is a separate flag, and the payload is read as a BaseListPayloadModel.
 */
package com.calmemex.android.api.hashTag;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseResponseModel;


public class HashTagResponseModel extends BaseResponseModel {
    private Content content;

    public Content getContent() {
        return content;
    }

    private BaseListPayloadModel payload;

    public BaseListPayloadModel getPayload() {
        return payload;
    }

    public static class Content {
        @SerializedName("result")
        private HashTagModel hashtag;

        public HashTagModel getHashtag() {
            return hashtag;
        }

        public boolean isEdited() {
            return hashtag != null;
        }

        private boolean exist;

        public boolean isExist() {
            return exist;
        }

        public boolean isRemoved() {
            return hashtag != null;
        }
    }
}
