/*
 * Gathers the account calls a screen can make. Each method builds a request model and hands it,
 * with an event string and the class the reply should be read as, to the inherited emit or
 * emitWithPayload. The payload variant takes one more object: most calls pass a blank Object,
 * while removeDevice passes the row position and device id. Edit calls build their body from a
 * stored User, and device calls take explicit user and agent ids.
 */
package com.calmemex.android.api.account;

import android.app.Activity;

import com.calmemex.android.api.Controller;
import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseRequestModel;
import com.calmemex.android.api.model.BaseResponseModel;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.database.User;

import java.util.List;

public class AccountController extends Controller {
    /**
     * The activity is only forwarded to Controller; this class keeps no state of its own.
     */
    public AccountController(Activity activity) {
        super(activity);
    }

    public void applyFormSettings(List<BaseToggle> items) {
        // AccountSettingCreateModel turns the toggles into one form setting, and the reply is read
        // as a plain BaseResponseModel.
        emitWithPayload("account_setting",
                AccountSettingRequestModel.getInstance()
                        .setSetting(AccountSettingCreateModel.getFormSetting(items)), new Object(),
                BaseResponseModel.class);
    }

    public void editAccount(User user) {
        // The body is rebuilt from the stored user, so every copied profile field goes out, not
        // only the changed ones.
        emitWithPayload("account_edit", AccountEditRequestModel.fromDbUser(user), new Object(), BaseResponseModel.class);
    }

    /** Tells the server whether the account's data came from an offline backup (the account's offline flag). */
    public void setOfflineToOnline(boolean offline) {
        // User.getCurrentUser() must be non-null, since fromDbUser reads its fields directly.
        AccountEditRequestModel requestModel = AccountEditRequestModel.fromDbUser(User.getCurrentUser());
        requestModel.setOffline(offline);
        emitWithPayload("account_edit", requestModel, new Object(), BaseResponseModel.class);
    }

    public void getAccount() {
        emit("account_select", BaseRequestModel.getInstance(), AccountSelectResponseModel.class);
    }

    public void getFormSettings() {
        emitWithPayload("account_setting_select", BaseRequestModel.getInstance(), new Object(),
                AccountSettingResponseModel.class);
    }

    public void getProvinces() {
        emit("province_list", BaseRequestModel.getInstance(), ProvinceListResponseModel.class);
    }

    public void getSubscriptionList() {
        emit("subscribe_list", BaseRequestModel.getInstance(), SubscriptionListResponseModel.class);
    }

    public void getUserDevices(String _id, String agentId) {
        BaseRequestModel baseRequestModel = BaseRequestModel.getInstance().setUserId(_id);
        // The agent id is set only when given, so a null agentId leaves the request's default in
        // place.
        if (agentId != null) baseRequestModel.setAgentId(agentId);
        emit("account_device", baseRequestModel, DeviceListResponseModel.class);
    }

    public void getUserTransactions() {
        emit("transaction_list", BaseRequestModel.getInstance(), TransactionListResponseModel.class);
    }

    public void removeDevice(int position, String deviceId, int request, String userId, String agentId) {
        // The request carries device, platform, agent and user, with the platform value taken from
        // the request argument; the payload pairs the list position with the device id.
        emitWithPayload("account_device_remove", DeviceRemoveRequestModel.getInstance()
                        .setDeviceId(deviceId).setPlatform(request).setAgentId(agentId).setUserId(userId),
                BaseListPayloadModel.getInstance().setPosition(position).setId(deviceId),
                DeviceRemoveResponseModel.class);
    }

    public void searchAccounts(String mobile) {
        emit("account_find", AccountFindRequestModel.getInstance().setMobile(mobile), AccountFindResponseModel.class);
    }

    public void setImageProfile(String image) {
        emit("account_edit_profile", AccountEditImageRequestModel.getInstance().setImage(image),
                AccountEditImageResponseModel.class);
    }

    public void updateDevice() {
        emit("account_device_update", AccountDeviceUpdateRequestModel.getInstance(), BaseResponseModel.class);
    }
}
