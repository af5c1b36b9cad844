package com.calmemex.android.api.friend;

import com.calmemex.android.api.model.BaseRequestModel;

import hb.b_2;

/**
 * Request body for the "friend_create" event. The setter returns this so the call can chain inside
 * emitWithPayload.
 */
public class FriendCreateRequestModel extends BaseRequestModel {
    @b_2("friend_id")
    private String friendId;

    public static FriendCreateRequestModel getInstance() {
        return new FriendCreateRequestModel();
    }

    public FriendCreateRequestModel setFriendId(String friendId) {
        this.friendId = friendId;

        return this;
    }
}
