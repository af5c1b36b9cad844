/*
 * A message that also carries its conversation id, read from the conversation_ref key. ChatModel
 * stores its last message as this type.
 */
package com.calmemex.android.api.chat;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.MessageModel;


public class ChatMessageModel extends MessageModel {

	@SerializedName("conversation_ref")
	private String chatId;

	public String getChatId() {
		return chatId;
	}

}
