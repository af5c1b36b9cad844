/*
 * Reply to a friend-remove request: content.isRemoved reads the boolean under the remove key,
 * which is false if the key is absent. The payload is parsed as a BaseListPayloadModel, the type
 * FriendController sends with the id and list position.
 */
package com.calmemex.android.api.friend;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseResponseModel;


public class FriendRemoveResponseModel extends BaseResponseModel {
    private Content content;

    public Content getContent() {
        return content;
    }

    private BaseListPayloadModel payload;

    public BaseListPayloadModel getPayload() {
        return payload;
    }

    public static class Content {
        @SerializedName("remove")
        private boolean removed;

        public boolean isRemoved() {
            return removed;
        }
    }
}
