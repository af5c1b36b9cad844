/*
 * Sends hashtag create, edit, list and remove events through the inherited emit calls. Create and
 * edit reuse one HashTagRequestModel, set only the fields they need, and pass a bare Object as
 * payload.
 */
package com.calmemex.android.api.hashTag;

import android.app.Activity;

import com.calmemex.android.api.Controller;
import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseRequestModel;

public class HashTagController extends Controller {
    public HashTagController(Activity activity) {
        super(activity);
    }

    public void createHashTag(String title) {
        emitWithPayload("hashtag_create", HashTagRequestModel.getInstance().setTitle(title), new Object(), HashTagResponseModel.class);
    }

    public void editHashTag(String hashTagId, String title) {
        emitWithPayload("hashtag_edit", HashTagRequestModel.getInstance().setHashTagId(hashTagId).setTitle(title), new Object(), HashTagResponseModel.class);
    }

    public void getHashTags() {
        emit("hashtag_list", BaseRequestModel.getInstance(), HashTagListResponseModel.class);
    }

    public void removeHashTag(String hashTagId, int position) {
        // Removal alone sends a list payload with the hashtag id and row position, the type
        // HashTagResponseModel reads as its payload.
        emitWithPayload("hashtag_remove", HashTagRequestModel.getInstance().setHashTagId(hashTagId), BaseListPayloadModel.getInstance().setPosition(position).setId(hashTagId), HashTagResponseModel.class);
    }
}
