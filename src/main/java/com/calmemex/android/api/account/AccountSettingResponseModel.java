/*
 * Response type for the setting request that adds no fields to BaseResponseModel.
 */
package com.calmemex.android.api.account;

import com.calmemex.android.api.model.BaseResponseModel;

public class AccountSettingResponseModel extends BaseResponseModel
{
}
