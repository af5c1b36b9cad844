package com.calmemex.android.api.chat;

import com.calmemex.android.api.model.MessageModel;

import json.JsonKey;

/**
 * Adds the "conversation_ref" id that links a message to its chat.
 */
public class ChatMessageModel extends MessageModel {

	@JsonKey("conversation_ref")
	private String chatId;

	public String getChatId() {
		return chatId;
	}

}
