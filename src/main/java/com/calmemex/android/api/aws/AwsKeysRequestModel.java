/*
 * Request body for the storage-key call. getInstance and the chained setSignKey build it in one
 * expression, and the key is sent under sign_key.
 */
package com.calmemex.android.api.aws;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


public class AwsKeysRequestModel extends BaseRequestModel {

	@SerializedName("sign_key")
	private String signKey;


	public static AwsKeysRequestModel getInstance() {
		return new AwsKeysRequestModel();
	}


	/**
	 * Returns this so the call can be chained right after getInstance.
	 */
	public AwsKeysRequestModel setSignKey(String signKey) {
		this.signKey = signKey;
		return this;
	}

}
