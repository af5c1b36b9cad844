/*
 * Request body for adding a friend: Gson writes the single friendId field under the friend_id key,
 * and the chained setter lets the body be built in one expression.
 */
package com.calmemex.android.api.friend;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


public class FriendCreateRequestModel extends BaseRequestModel {
    @SerializedName("friend_id")
    private String friendId;

    public static FriendCreateRequestModel getInstance() {
        return new FriendCreateRequestModel();
    }

    public FriendCreateRequestModel setFriendId(String friendId) {
        this.friendId = friendId;

        return this;
    }
}
