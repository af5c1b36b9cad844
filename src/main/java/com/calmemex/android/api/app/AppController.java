/*
 * Sends a version-check request through the inherited emit and names the response class it should
 * be decoded into.
 */
package com.calmemex.android.api.app;

import android.app.Activity;

import com.calmemex.android.api.Controller;

public class AppController extends Controller {

	public AppController(Activity context) {
		super(context);
	}

	public void checkVersion() {
		emit("version_check", new VersionCheckRequestModel(), VersionCheckResponseModel.class);
	}
}
