/*
 * Decodes contact create, edit, remove and block responses into a Content wrapper around the
 * returned contact, plus a list payload.
 */
package com.calmemex.android.api.chatContact;

import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseResponseModel;

public class ChatContactResponseModel extends BaseResponseModel {

	private Content content;

	private BaseListPayloadModel payload;


	public Content getContent() {
		return content;
	}

	public BaseListPayloadModel getPayload() {
		return payload;
	}


	public static class Content {

		private ChatContactModel data;


		/**
		 * Reads the contact's server id, and yields null when no contact came back.
		 */
		public String getId() {
			return data != null ? data.getServerId() : null;
		}

		public ChatContactModel getResult() {
			return data;
		}

		/**
		 * isEdited and isRemoved both test only that a contact is present.
		 */
		public boolean isEdited() {
			return data != null;
		}

		public boolean isRemoved() {
			return data != null;
		}
	}
}
