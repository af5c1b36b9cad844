/*
 * Removes a media link from one of three owners: an account, an activity or a file property. Each
 * method sets the link path and one owner object on a MediaRemoveRequestModel. It then emits
 * media_link_remove with a payload, and with MediaRemoveResponseModel as the reply type.
 */
package com.calmemex.android.api.media;

import android.app.Activity;

import com.calmemex.android.api.Controller;

public class MediaController extends Controller {

    public MediaController(Activity activity) {
        super(activity);
    }

    public void deleteAccountMedia(String path, String userId) {
        MediaRemoveRequestModel requestModel = new MediaRemoveRequestModel();
        requestModel.setFile(path);
        requestModel.setAccount(MediaRemoveRequestModel.Account.getInstance().setUserId(userId));

        // Account removals pass a bare Object as payload, so no list position goes with the
        // request.
        emitWithPayload("media_link_remove", requestModel, new Object(), MediaRemoveResponseModel.class);
    }

    public void deleteActivityMedia(String path, String activityId, String userId, int position) {
        MediaRemoveRequestModel requestModel = new MediaRemoveRequestModel();
        requestModel.setFile(path);
        // Qualified with the outer class because the name Activity in this file refers to the
        // imported android.app.Activity.
        requestModel.setActivity(MediaRemoveRequestModel.Activity.getInstance()
                                                                 .setActivityId(activityId)
                                                                 .setUserId(userId));

        // The position goes in the payload rather than the request body; MediaRemoveResponseModel
        // declares a payload field of this same type.
        MediaRemovePayloadModel payload = new MediaRemovePayloadModel();
        payload.setPosition(position);

        emitWithPayload("media_link_remove", requestModel, payload, MediaRemoveResponseModel.class);
    }

    public void deleteFileMedia(String path, String fileId, int propertyId, String userId, int position) {
        MediaRemoveRequestModel requestModel = new MediaRemoveRequestModel();
        requestModel.setFile(path);
        requestModel.setProperty(MediaRemoveRequestModel.Property.getInstance()
                                                                 .setFileId(fileId)
                                                                 .setPropertyType(propertyId)
                                                                 .setUserId(userId));

        MediaRemovePayloadModel payload = new MediaRemovePayloadModel();
        payload.setPosition(position);

        emitWithPayload("media_link_remove", requestModel, payload, MediaRemoveResponseModel.class);
    }
}
