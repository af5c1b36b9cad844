/*
 * Builds the message request for send, edit, remove and seen events from one factory. An event
 * number chooses which message fields are copied, and fields left unset stay null or zero.
 */
package com.calmemex.android.api.chat;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;
import com.calmemex.android.api.model.MessageModel;


import java.util.List;

public class ChatMessageRequestModel extends BaseRequestModel {

	@SerializedName("conversation_ref")
	private String chatId;

	@SerializedName("media_links")
	private List<String> media;

	@SerializedName("message_id")
	private String messageId;

	private String message;

	private int type;

	private long timestamp;


	public static ChatMessageRequestModel getInstance(MessageModel message, ChatModel chat, int eventNumberFor) {
		final ChatMessageRequestModel requestModel = new ChatMessageRequestModel();

		// 1 (send) copies media, type and text; 2 (edit) copies the message id, type and text; 3
		// (remove) copies only the id; 4 (seen) copies only the timestamp. Any other number copies
		// no message field.
		switch (eventNumberFor) {
			case 1:
				requestModel.media = message.getMedia();
				requestModel.type = message.getType();
				requestModel.message = message.getMessage();
				break;

			case 2:
				requestModel.messageId = message.getId();
				requestModel.type = message.getType();
				requestModel.message = message.getMessage();
				break;

			case 3:
				requestModel.messageId = message.getId();
				break;

			case 4:
				requestModel.timestamp = message.getDateInMillis();
				break;
		}

		// Runs for every event number, so chat must be non-null even when no message field is
		// copied.
		requestModel.chatId = chat.getServerId();

		return requestModel;
	}
}
