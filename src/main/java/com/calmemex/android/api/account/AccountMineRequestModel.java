/*
 * Request sending a list of mobile numbers under the singular key mobile; setMobiles stores the
 * given list itself and returns this for chaining.
 */
package com.calmemex.android.api.account;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


import java.util.List;

public class AccountMineRequestModel extends BaseRequestModel {
    @SerializedName("mobile")
    private List<String> mobiles;

    public AccountMineRequestModel setMobiles(List<String> mobiles) {
        this.mobiles = mobiles;
        return this;
    }
}
