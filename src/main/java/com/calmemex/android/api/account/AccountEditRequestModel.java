package com.calmemex.android.api.account;

import com.calmemex.android.api.model.LocationModel;
import com.calmemex.android.database.User;

import json.ApiField;

public class AccountEditRequestModel extends AccountModel {
    @ApiField("agent_id")
    private String agentId;
    @ApiField("user_id")
    private String userId;

    /**
     * Copies the editable profile fields from a stored user. user.city, user.location and
     * user.info must be non-null. When their a() result is null, the matching field is left null.
     */
    public static AccountEditRequestModel fromDbUser(User user) {
        AccountEditRequestModel requestModel = new AccountEditRequestModel();
        requestModel.userId = user.serverId;
        requestModel.cityId = user.city.a() != null ? user.city.a().serverId : null;
        requestModel.fullName = user.fullName;
        requestModel.businessName = user.businessName;
        requestModel.unionCode = user.unionCode;
        requestModel.location = user.location.a() != null
                ? LocationModel.fromLocation(user.location.a()) : null;
        requestModel.info = user.info.a() != null
                ? AccountPersonalInfoModel.fromUserPersonalInfo(user.info.a()) : null;
        requestModel.description = user.description;
        return requestModel;
    }

    public static AccountEditRequestModel getInstance() {
        return new AccountEditRequestModel();
    }
}
