/*
 * Requests the colleagues near a location: it wraps the location in a fresh request model and
 * passes it to the inherited emit under the colleague_list route, with ColleagueListResponseModel
 * as the expected response type.
 */
package com.calmemex.android.api.colleague;

import android.app.Activity;

import com.calmemex.android.api.Controller;
import com.calmemex.android.api.model.LocationModel;

public class ColleagueController extends Controller {
    public ColleagueController(Activity activity) {
        super(activity);
    }

    public void getNearbyColleagues(LocationModel location) {
        String route = "colleague_list";
        emit(route, ColleagueListRequestModel.getInstance().setLocation(location), ColleagueListResponseModel.class);
    }
}
