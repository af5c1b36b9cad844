/*
 * Sends the district create, edit, list and remove requests through the inherited emit and
 * emitWithPayload calls. Each call names a server event, a request model built with chained
 * setters, and the class the reply is parsed into. Create, edit and remove expect a
 * DistrictResponseModel, while listing expects a DistrictListResponseModel.
 */
package com.calmemex.android.api.district;

import android.app.Activity;

import com.calmemex.android.api.Controller;
import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseRequestModel;

public class DistrictController extends Controller {

    public DistrictController(Activity activity) {
        super(activity);
    }

    public void createDistrict(String title) {
        this.emitWithPayload("district_create",
                DistrictRequestModel.getInstance().setTitle(title),
                new Object(),
                DistrictResponseModel.class);
    }

    public void editDistrict(String districtId, String title) {
        this.emitWithPayload("district_edit",
                DistrictRequestModel.getInstance().setDistrictId(districtId).setTitle(title),
                new Object(),
                DistrictResponseModel.class);
    }

    public void getDistricts() {
        this.emit("district_list",
                BaseRequestModel.getInstance(),
                DistrictListResponseModel.class);
    }

    /**
     * The payload carries the row's list position and the district id, and has the same type that
     * DistrictResponseModel.getPayload returns.
     */
    public void removeDistrict(String districtId, int position) {
        this.emitWithPayload("district_remove",
                DistrictRequestModel.getInstance().setDistrictId(districtId),
                BaseListPayloadModel.getInstance().setPosition(position).setId(districtId),
                DistrictResponseModel.class);
    }
}
