/*
 * Turns friend actions into named events sent through the inherited emit and emitWithPayload
 * calls, each paired with the response class its reply is parsed into. Create and remove also
 * attach a payload object whose type matches the payload field declared by their response model.
 */
package com.calmemex.android.api.friend;

import android.app.Activity;

import com.calmemex.android.api.Controller;
import com.calmemex.android.api.account.AccountModel;
import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseRequestModel;

public class FriendController extends Controller {
    public FriendController(Activity activity) {
        super(activity);
    }

    public void createFriend(AccountModel model) {
        emitWithPayload("friend_create", FriendCreateRequestModel.getInstance().setFriendId(model.getId()), model, FriendCreateResponseModel.class);
    }

    public void getFriends() {
        emit("friend_list", BaseRequestModel.getInstance(), FriendListResponseModel.class);
    }

    public void removeFriend(String userId, int position) {
        // The position goes only into the payload; the request model itself carries just the
        // friend id.
        emitWithPayload("friend_remove", FriendRemoveRequestModel.getInstance().setFriendId(userId), BaseListPayloadModel.getInstance().setId(userId).setPosition(position), FriendRemoveResponseModel.class);
    }

    public void searchFriend(String mobile) {
        emit("friend_search", FriendSearchRequestModel.getInstance().setMobile(mobile), FriendSearchResponseModel.class);
    }
}
