/*
 * Request body for district events, adding a district_id and a title to the base request fields.
 * getInstance returns a new object each time, and the setters return it so calls can chain.
 */
package com.calmemex.android.api.district;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


public class DistrictRequestModel extends BaseRequestModel {

    @SerializedName("district_id")
    private String districtId;

    private String title;

    public static DistrictRequestModel getInstance() {
        return new DistrictRequestModel();
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getTitle() {
        return title;
    }

    public DistrictRequestModel setDistrictId(String districtId) {
        this.districtId = districtId;
        return this;
    }

    public DistrictRequestModel setTitle(String title) {
        this.title = title;
        return this;
    }
}
