/*
 * Request body for a friend search; with no annotation, Gson writes the field under its own name,
 * mobile.
 */
package com.calmemex.android.api.friend;

import com.calmemex.android.api.model.BaseRequestModel;

public class FriendSearchRequestModel extends BaseRequestModel {
    private String mobile;

    public static FriendSearchRequestModel getInstance() {
        return new FriendSearchRequestModel();
    }

    public FriendSearchRequestModel setMobile(String mobile) {
        this.mobile = mobile;

        return this;
    }
}
