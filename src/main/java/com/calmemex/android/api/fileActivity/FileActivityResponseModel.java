/*
 * Response to creating or editing a note: content holds the single resulting message, and payload
 * holds the list position and id that an edit sends.
 */
package com.calmemex.android.api.fileActivity;

import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseResponseModel;
import com.calmemex.android.api.model.MessageModel;

public class FileActivityResponseModel extends BaseResponseModel {

	private Content                 content;
	private BaseListPayloadModel    payload;

	public Content getContent() {
		return content;
	}

	public BaseListPayloadModel getPayload() {
		return payload;
	}

	public static class Content {
		private MessageModel result;

		/**
		 * isEdited and isRemoved both only test that a result came back; getId returns null when
		 * it did not.
		 */
		public String getId() {
			return result != null ? result.getId() : null;
		}

		public MessageModel getResult() {
			return result;
		}

		public boolean isEdited() {
			return result != null;
		}

		public boolean isRemoved() {
			return result != null;
		}
	}
}
