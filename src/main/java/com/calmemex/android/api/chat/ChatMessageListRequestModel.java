/*
 * Request body for paging messages in one conversation. Its chained setters return this so that
 * ChatController can build it in a single expression. The chat id is sent under conversation_id.
 */
package com.calmemex.android.api.chat;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


public class ChatMessageListRequestModel extends BaseRequestModel {

	@SerializedName("conversation_id")
	private String chatId;

	private int page, type;

	private boolean seen;


	public static ChatMessageListRequestModel getInstance() {
		return new ChatMessageListRequestModel();
	}


	public ChatMessageListRequestModel setChatId(String chatId) {
		this.chatId = chatId;
		return this;
	}

	public ChatMessageListRequestModel setPage(int page) {
		this.page = page;
		return this;
	}

	/**
	 * ChatController sets this to true only for page 1 of a chat whose count is positive.
	 */
	public ChatMessageListRequestModel setSeen(boolean seen) {
		this.seen = seen;
		return this;
	}

	public ChatMessageListRequestModel setType(int type) {
		this.type = type;
		return this;
	}

}
