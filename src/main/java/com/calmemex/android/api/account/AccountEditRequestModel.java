/*
 * Edit request that inherits every AccountModel field and adds agent_id and user_id keys;
 * fromDbUser fills it from a stored User.
 */
package com.calmemex.android.api.account;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.LocationModel;
import com.calmemex.android.database.User;


public class AccountEditRequestModel extends AccountModel {
    @SerializedName("agent_id")
    private String agentId;
    @SerializedName("user_id")
    private String userId;

    /**
     * user_id takes the stored serverId and agentId is left null. Fields not copied here, such as
     * mobile or image, also stay null.
     */
    public static AccountEditRequestModel fromDbUser(User user) {
        AccountEditRequestModel requestModel = new AccountEditRequestModel();
        requestModel.userId = user.serverId;
        // Each relation is checked for a target, so a user without a city, location or info yields
        // null there instead of throwing; user itself must be non-null.
        requestModel.cityId = user.city.getTarget() != null ? user.city.getTarget().serverId : null;
        requestModel.fullName = user.fullName;
        requestModel.businessName = user.businessName;
        requestModel.unionCode = user.unionCode;
        requestModel.location = user.location.getTarget() != null
                ? LocationModel.fromLocation(user.location.getTarget()) : null;
        requestModel.info = user.info.getTarget() != null
                ? AccountPersonalInfoModel.fromUserPersonalInfo(user.info.getTarget()) : null;
        requestModel.description = user.description;
        return requestModel;
    }

    public static AccountEditRequestModel getInstance() {
        return new AccountEditRequestModel();
    }
}
