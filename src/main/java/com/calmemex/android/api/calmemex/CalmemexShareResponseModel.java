package com.calmemex.android.api.calmemex;

import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseResponseModel;

import hb.b_2;

public class CalmemexShareResponseModel extends BaseResponseModel {

	private BaseListPayloadModel payload;
	private Content content;

	public Content getContent() {
		return content;
	}

	public BaseListPayloadModel getPayload() {
		return payload;
	}

	/**
	 * Only the share flag is read here. isShared gives false when the flag is absent.
	 */
	public static class Content {

		@b_2("share")
		private boolean shared;

		public boolean isShared() {
			return shared;
		}
	}
}
