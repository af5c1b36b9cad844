/*
 * Request body for the nearby-colleague query, built by chaining getInstance and then setLocation.
 */
package com.calmemex.android.api.colleague;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;
import com.calmemex.android.api.model.LocationModel;

public class ColleagueListRequestModel extends BaseRequestModel {
    /**
     * Gson writes the location under the JSON key map, the same key ColleagueModel uses for its
     * own location.
     */
    @SerializedName("map")
    private LocationModel location;

    public ColleagueListRequestModel setLocation(LocationModel location) {
        this.location = location;
        return this;
    }

    /**
     * Returns a new instance on each call, so two requests never share a location.
     */
    public static ColleagueListRequestModel getInstance() {
        return new ColleagueListRequestModel();
    }
}
