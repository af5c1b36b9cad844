package com.calmemex.android.api.calmemex;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseResponseModel;


/**
 * Response to removing a calmemex from a shelf. content carries the calmemex id the server
 * returns.
 */
public class CalmemexRemoveFromShelvesResponseModel extends BaseResponseModel {

	private BaseListPayloadModel payload;
	private Content content;

	public Content getContent() {
		return content;
	}

	public BaseListPayloadModel getPayload() {
		return payload;
	}

	public static class Content {

		@SerializedName("calmemex_id")
		private String calmemexId;

		public String getCalmemexId() {
			return calmemexId;
		}
	}
}
