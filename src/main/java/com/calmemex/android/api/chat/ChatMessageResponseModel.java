/*
 * Decodes responses to message send, edit, remove and seen calls into a Content wrapper around the
 * returned message, plus a list payload.
 */
package com.calmemex.android.api.chat;

import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseResponseModel;
import com.calmemex.android.api.model.MessageModel;

public class ChatMessageResponseModel extends BaseResponseModel {

	private com.calmemex.android.api.chat.ChatMessageResponseModel.Content content;

	private BaseListPayloadModel payload;


	public com.calmemex.android.api.chat.ChatMessageResponseModel.Content getContent() {
		return content;
	}

	public BaseListPayloadModel getPayload() {
		return payload;
	}


	public static class Content {

		private MessageModel data;


		/**
		 * Yields null when the response carried no message.
		 */
		public String getId() {
			return data != null ? data.getId() : null;
		}

		public MessageModel getResult() {
			return data;
		}

		/**
		 * isEdited and isRemoved both test only whether a message came back, so both return true
		 * for any response that has data.
		 */
		public boolean isEdited() {
			return data != null;
		}

		public boolean isRemoved() {
			return data != null;
		}
	}
}
