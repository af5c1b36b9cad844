/*
 * Asks for storage keys through the inherited emit. It sends an AwsKeysRequestModel that carries a
 * sign key and expects an AwsKeysResponseModel back.
 */
package com.calmemex.android.api.aws;

import android.app.Activity;

import com.calmemex.android.api.Controller;

public class AwsController extends Controller {

	public AwsController(Activity context) {
		super(context);
	}

	public void getKeys(String target) {
		emit("aws_target", AwsKeysRequestModel.getInstance().setSignKey("YOUR_SIGN_KEY"), AwsKeysResponseModel.class);
	}
}
