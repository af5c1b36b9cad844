/*
 * Request body for removing a friend: Gson writes the single friendId field under friend_id, and a
 * chained setter sets it.
 */
package com.calmemex.android.api.friend;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


public class FriendRemoveRequestModel extends BaseRequestModel {
    @SerializedName("friend_id")
    private String friendId;

    public static FriendRemoveRequestModel getInstance() {
        return new FriendRemoveRequestModel();
    }

    public FriendRemoveRequestModel setFriendId(String friendId) {
        this.friendId = friendId;

        return this;
    }
}
