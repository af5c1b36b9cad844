/*
 * Holds a parsed district list reply and turns each entry into a District entity, saving them all
 * in one bulk call.
 */
package com.calmemex.android.api.district;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.database.District;


import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;

public class DistrictListResponseModel {

    private List<DistrictModel> list;

    @SerializedName("is_offline")
    private boolean isOffline;

    /**
     * Each call converts and saves every entry again, passing the offline flag on. Offline
     * conversion returns an existing row or null instead of a filled-in entity. The list must be
     * set before this is called.
     */
    public List<District> getList() {
        List<District> districts = new ArrayList<>();
        for (DistrictModel dm : list)
            districts.add(dm.toDistrict(isOffline));
        BaseEntity.saveAll(District.class, districts);
        return districts;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public DistrictListResponseModel setList(List<DistrictModel> list) {
        this.list = list;
        return this;
    }

    public DistrictListResponseModel setOffline(boolean offline) {
        this.isOffline = offline;
        return this;
    }
}
