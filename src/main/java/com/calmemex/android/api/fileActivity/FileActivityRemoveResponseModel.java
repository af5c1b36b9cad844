/*
 * Response to a note removal, holding the returned messages and the position and id payload sent
 * by the controller.
 */
package com.calmemex.android.api.fileActivity;

import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseResponseModel;
import com.calmemex.android.api.model.MessageModel;

import java.util.List;

public class FileActivityRemoveResponseModel extends BaseResponseModel {
	private FileActivityRemoveResponseModel.Content        content;
	private BaseListPayloadModel    payload;

	public Content getContent() {
		return content;
	}

	public BaseListPayloadModel getPayload() {
		return payload;
	}

	public static class Content {
		private List<MessageModel> result;

		/**
		 * Returns the first result's id, or null when the list is null or empty.
		 */
		public String getId() {
			return result != null && result.size() > 0 ? result.get( 0 ).getId() : null;
		}

		public List<MessageModel> getResult() {
			return result;
		}

		/**
		 * isEdited is true even for an empty list, while isRemoved needs at least one entry.
		 */
		public boolean isEdited() {
			return result != null;
		}

		public boolean isRemoved() {
			return result != null && result.size() > 0;
		}
	}
}
