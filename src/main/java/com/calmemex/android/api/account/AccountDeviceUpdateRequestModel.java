/*
 * Request whose only added field is one device, built in the constructor. DeviceModel.init fills
 * the device and the current user's token is attached to it, so a current user must exist.
 */
package com.calmemex.android.api.account;

import com.calmemex.android.api.model.BaseRequestModel;
import com.calmemex.android.database.User;

public class AccountDeviceUpdateRequestModel extends BaseRequestModel {
    private DeviceModel device;

    public AccountDeviceUpdateRequestModel() {
        device = new DeviceModel();
        device.init();
        device.setToken(User.getCurrentUser().token);
    }

    public static AccountDeviceUpdateRequestModel getInstance() {
        return new AccountDeviceUpdateRequestModel();
    }
}
