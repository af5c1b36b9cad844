/*
 * Request that looks up an account by one mobile number, built through getInstance and the
 * chaining setMobile.
 */
package com.calmemex.android.api.account;

import com.calmemex.android.api.model.BaseRequestModel;

public class AccountFindRequestModel extends BaseRequestModel {
    private String mobile;

    public static AccountFindRequestModel getInstance() {
        return new AccountFindRequestModel();
    }

    public AccountFindRequestModel setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }
}
