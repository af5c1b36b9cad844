/*
 * Request body that carries one AccountSettingCreateModel under the field "setting", alongside
 * whatever BaseRequestModel holds, built through getInstance and the chained setSetting.
 */
package com.calmemex.android.api.account;

import com.calmemex.android.api.model.BaseRequestModel;

public class AccountSettingRequestModel extends BaseRequestModel
{
    /* Variables */
    private AccountSettingCreateModel setting;

    /* Functions */
    public static AccountSettingRequestModel getInstance()
    {
        return new AccountSettingRequestModel();
    }

    public AccountSettingRequestModel setSetting( AccountSettingCreateModel setting )
    {
        this.setting = setting;
        return this;
    }
}
