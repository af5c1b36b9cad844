/*
 * Holds one district's name and id. It does not extend Response and is the element type of
 * DistrictList.
 */
package com.calmemex.android.API.Models;

import com.google.gson.annotations.SerializedName;

public class District {
    @SerializedName("name_district")
    private String DistrictName;
    @SerializedName("id_district")
    private long id;

    public static District getInstance() {
        return new District();
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public long getId() {
        return id;
    }

    /**
     * The setters return this, so a district can be built in one chain, e.g.
     * District.getInstance().setId(5).setDistrictName(name).
     */
    public District setDistrictName(String districtName) {
        DistrictName = districtName;
        return this;
    }

    public District setId(long id) {
        this.id = id;
        return this;
    }
}
