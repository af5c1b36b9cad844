/*
 * Request carrying a profile image string, which Gson writes under the profile_image key; setImage
 * returns the same object so calls chain.
 */
package com.calmemex.android.api.account;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


public class AccountEditImageRequestModel extends BaseRequestModel {
    @SerializedName("profile_image")
    private String image;

    public static AccountEditImageRequestModel getInstance() {
        return new AccountEditImageRequestModel();
    }

    public AccountEditImageRequestModel setImage(String image) {
        this.image = image;
        return this;
    }
}
