/*
 * Sends the login and verification requests. Each method builds a request model, fills it from its
 * arguments and passes it to the inherited emit with an event name and the class to read the reply
 * into. Account login reads AccountLoginResponseModel, the mine lookup reads
 * AccountMineResponseModel, and the email, SMS and code checks all read LoginResponseModel. Every
 * LoginRequestModel built here gets a freshly initialised device model and, because its init
 * override is empty, carries no user ids except those set explicitly.
 */
package com.calmemex.android.api.login;

import android.app.Activity;

import com.calmemex.android.api.Controller;
import com.calmemex.android.api.account.AccountMineRequestModel;
import com.calmemex.android.api.account.AccountMineResponseModel;
import com.calmemex.android.api.account.AccountModel;

import java.util.List;

public class LoginController extends Controller {

    public LoginController(Activity activity) {
        super(activity);
    }

    /**
     * Picks the ids from the saved account. A top-level account, with no parent, sends its own id
     * as user id. An agent account sends its parent's id as user id and its own id as agent id. In
     * both cases the mobile comes from the account.
     */
    public void accountLogin(AccountModel account, String mobile, int countryCode) {
        LoginRequestModel requestModel = new LoginRequestModel();
        if (account != null && account.getId() != null) {
            if (account.getParent() == null) {
                requestModel.setUserId(account.getId());
            } else {
                requestModel.setUserId(account.getParent().getId());
                requestModel.setAgentId(account.getId());
            }

            requestModel.setMobile(account.getMobile());
        } else {
            // Without an account or an account id, only the typed mobile is sent, so the user and
            // agent ids stay unset.
            requestModel.setMobile(mobile);
        }

        // The country code is set on both paths.
        requestModel.setCountryCode(countryCode);
        emit("account_login", requestModel, AccountLoginResponseModel.class);
    }

    public void getMyAccounts(List<String> mobiles) {
        AccountMineRequestModel requestModel = new AccountMineRequestModel();
        requestModel.setMobiles(mobiles);

        emit("account_mine", requestModel, AccountMineResponseModel.class);
    }

    public void requestEmailCode(String email, int countryCode) {
        emit("email_check",
             LoginRequestModel.getInstance()
                              .setEmail(email)
                              .setCountryCode(countryCode),
             LoginResponseModel.class
        );
    }

    public void requestSMSCode(String mobile, int countryCode) {
        emit("mobile_check",
             LoginRequestModel.getInstance()
                              .setMobile(mobile)
                              .setCountryCode(countryCode),
             LoginResponseModel.class
        );
    }

    public void verifyCode(String mobile, String email, int countryCode, String code) {
        emit("verify_check",
             LoginRequestModel.getInstance()
                              .setMobile(mobile)
                              .setEmail(email)
                              .setCountryCode(countryCode)
                              .setCode(code),
             LoginResponseModel.class
        );
    }
}
