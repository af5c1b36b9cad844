/*
 * Wraps the server's reply for a single calmemex: payload holds the shared list data and content
 * holds the returned CalmemexModel.
 */
package com.calmemex.android.api.calmemex;

import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseResponseModel;

public class CalmemexResponseModel extends BaseResponseModel {

	private BaseListPayloadModel payload;
	private Content content;

	public Content getContent() {
		return content;
	}

	public BaseListPayloadModel getPayload() {
		return payload;
	}

	public static class Content {

		private CalmemexModel result;

		public String getId() {
			return this.result == null ? null : this.result.getServerId();
		}

		public CalmemexModel getResult() {
			return result;
		}

		/**
		 * isEdited and isRemoved both count success as a result being present. A reply without
		 * result makes both false and getId null.
		 */
		public boolean isEdited() {
			return this.result != null;
		}

		public boolean isRemoved() {
			return this.result != null;
		}
	}
}
