package com.calmemex.android.api.shelves;

import android.app.Activity;

import com.calmemex.android.api.Controller;
import com.calmemex.android.api.model.BaseListPayloadModel;

import java.util.List;

/** Sends shelf events: a new shelf ("shelf_create"), a shelf edited ("shelf_edit") or removed ("shelf_remove") and the screens' badge counts ("count"). */
public class ShelvesController extends Controller {

    public ShelvesController(Activity activity) {
        super(activity);
    }

    /** access holds the server ids of the users that may see the shelf. */
    public void createShelves(int bannerColor, int type, String title, List<String> access) {
        ShelvesRequestModel request = ShelvesRequestModel.getInstance()
                .setBannerColor(bannerColor)
                .setType(type)
                .setTitle(title)
                .setAccess(access);

        emitWithPayload("shelf_create", request, new Object(), ShelvesResponseModel.class);
    }

    /** The shelf with this server id takes the editor's colour, cover type and title. */
    public void editShelves(String shelvesId, int bannerColor, int type, String title, List<String> access) {
        ShelvesRequestModel request = ShelvesRequestModel.getInstance()
                .setShelvesId(shelvesId)
                .setBannerColor(bannerColor)
                .setType(type)
                .setTitle(title)
                .setAccess(access);

        emitWithPayload("shelf_edit", request, new Object(), ShelvesResponseModel.class);
    }

    /** position is the shelf's place in the caller's list; the reply's payload carries it back. */
    public void removeShelves(String shelvesId, int position) {
        emitWithPayload("shelf_remove", ShelvesRequestModel.getInstance().setShelvesId(shelvesId),
                BaseListPayloadModel.getInstance().setId(shelvesId).setPosition(position), ShelvesResponseModel.class);
    }

    public void getCount() {
        emit("count", CountRequestModel.getInstance().setMap(), CountResponseModel.class);
    }
}
