/*
 * Gson-mapped district with an id under the key District_ID and a name under its own field name,
 * built by getInstance and chained setters.
 */
package com.calmemex.android.API.RequestModels;

import com.google.gson.annotations.SerializedName;

public class District {

    @SerializedName("District_ID")
    public Long districtId;

    public String name;

    public static District getInstance() {
        return new District();
    }

    public District setDistrictId(Long districtId) {
        this.districtId = districtId;
        return this;
    }

    public District setName(String name) {
        this.name = name;
        return this;
    }
}
