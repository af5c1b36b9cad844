/*
 * Request body shared by the login calls: an optional code, email and mobile, a country code sent
 * as country_code, and a device description built in the constructor.
 */
package com.calmemex.android.api.login;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.account.DeviceModel;
import com.calmemex.android.api.model.BaseRequestModel;


public class LoginRequestModel extends BaseRequestModel {

    private String code;

    @SerializedName("country_code")
    private int countryCode;

    private DeviceModel device;

    private String email;

    private String mobile;

    /**
     * The superclass constructor runs first and calls init, which here is the empty override
     * below, so no current-user ids are copied in. Only after that is the device model created and
     * its own init called.
     */
    public LoginRequestModel() {
        this.device = new DeviceModel();
        this.device.init();
    }

    public static LoginRequestModel getInstance() {
        return new LoginRequestModel();
    }

    @Override
    public String getUserId() {
        return super.getUserId();
    }

    @Override
    public void init() {
    }

    @Override
    public void setAgentId(String agentId) {
        super.setAgentId(agentId);
    }

    public LoginRequestModel setCode(String code) {
        this.code = code;
        return this;
    }

    public LoginRequestModel setCountryCode(int countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public LoginRequestModel setEmail(String email) {
        this.email = email;
        return this;
    }

    public LoginRequestModel setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }
}
