/*
 * Reply to a friend-create request: content.isCreated reads the boolean sent under the action key,
 * and the payload is parsed as an AccountModel.
 */
package com.calmemex.android.api.friend;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.account.AccountModel;
import com.calmemex.android.api.model.BaseResponseModel;


public class FriendCreateResponseModel extends BaseResponseModel {
    private Content content;

    public Content getContent() {
        return content;
    }

    private AccountModel payload;

    public AccountModel getPayload() {
        return payload;
    }

    public static class Content {
        @SerializedName("action")
        private boolean created;

        public boolean isCreated() {
            return created;
        }
    }
}
