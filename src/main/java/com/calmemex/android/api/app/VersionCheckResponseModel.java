/*
 * Response to the version check: an update flag plus a nested Data block that Gson fills from JSON
 * keys such as code_version and name_version.
 */
package com.calmemex.android.api.app;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseResponseModel;


public class VersionCheckResponseModel extends BaseResponseModel {

	private boolean update;
	private Data result;


	/**
	 * Returns the raw update flag, which stays false when the response omits it.
	 */
	public boolean isUpdateAvailable() {
		return update;
	}

	public Data getResult() {
		return result;
	}


	public static class Data {

		private String desc, title;

		@SerializedName("code_version")
		private int codeVersion;

		@SerializedName("name_version")
		private String nameVersion;

		private boolean force;

		private int platform;


		public int getCodeVersion() {
			return codeVersion;
		}

		public String getDesc() {
			return desc;
		}

		public String getNameVersion() {
			return nameVersion;
		}

		public String getTitle() {
			return title;
		}

		public boolean isForce() {
			return force;
		}

	}

}
