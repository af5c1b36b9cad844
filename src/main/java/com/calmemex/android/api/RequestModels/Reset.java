/*
 * Payload for the reset request: ids, a state flag, a code and a mobile number, set through
 * chained setters. There are no getters, so the object is only written out, through ResetRequest.
 */
package com.calmemex.android.API.RequestModels;

import com.google.gson.annotations.SerializedName;

public class Reset {

    private Long id;
    @SerializedName("user_id")
    private Long userId;
    /**
     * state is a nullable Boolean, so an unset state is left out of the JSON.
     */
    private Boolean state;
    private String code;
    private String mobile;

    public static Reset getInstance() {
        return new Reset();
    }

    public Reset setCode(String code) {
        this.code = code;
        return this;
    }

    public Reset setId(Long id) {
        this.id = id;
        return this;
    }

    public Reset setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public Reset setState(Boolean state) {
        this.state = state;
        return this;
    }

    public Reset setUserId(Long userId) {
        this.userId = userId;
        return this;
    }

}
