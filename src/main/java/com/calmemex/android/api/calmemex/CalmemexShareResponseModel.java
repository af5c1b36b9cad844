/*
 * Reply to a share request: content.shared, read from the share key, tells whether the calmemex is
 * now shared, and payload carries the common list data.
 */
package com.calmemex.android.api.calmemex;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseResponseModel;


public class CalmemexShareResponseModel extends BaseResponseModel {

	private BaseListPayloadModel payload;
	private Content content;

	public Content getContent() {
		return content;
	}

	public BaseListPayloadModel getPayload() {
		return payload;
	}

	public static class Content {

		/**
		 * Being primitive, it reads false when the reply has no share key.
		 */
		@SerializedName("share")
		private boolean shared;

		public boolean isShared() {
			return shared;
		}
	}
}
