/*
 * Issues chat requests by event name: list chats, page through messages, and send, edit, remove or
 * mark messages seen. Each method builds a request model and passes it, with the response class to
 * decode into, to the inherited emit or emitWithPayload. Edit and remove also attach a
 * BaseListPayloadModel holding the list position and message id, the same type as the payload
 * field of ChatMessageResponseModel.
 */
package com.calmemex.android.api.chat;

import android.app.Activity;

import com.calmemex.android.api.Controller;
import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseRequestModel;
import com.calmemex.android.api.model.MessageModel;

public class ChatController extends Controller {

	public ChatController(Activity context) {
		super(context);
	}

	/**
	 * The number 2 selects the edit branch of ChatMessageRequestModel.getInstance, which sends the
	 * message id, type and text.
	 */
	public void editMessage(ChatModel chat, MessageModel message, int categoryPosition) {
		emitWithPayload("conversation_message_edit", ChatMessageRequestModel.getInstance(message, chat, 2),
						BaseListPayloadModel.getInstance().setPosition(categoryPosition).setId(message.getId()), ChatMessageResponseModel.class);
	}

	public void getChats() {
		emit("conversation_list", BaseRequestModel.getInstance(), ChatListResponseModel.class);
	}

	/**
	 * seen is true only for page 1 of a chat with a positive count. For example, page 1 with count
	 * 3 sends true, and page 2 sends false.
	 */
	public void getMessages(ChatModel chat, int page) {
		emit("conversation_message_list_2", ChatMessageListRequestModel.getInstance().setChatId(chat.getServerId())
																	  .setType(chat.getType())
																	  .setPage(page)
																	  .setSeen(page == 1 && chat.getCount() > 0), ChatMessageListResponseModel.class);
	}

	public void removeMessage(ChatModel chat, MessageModel message, int categoryPosition) {
		emitWithPayload("conversation_message_remove", ChatMessageRequestModel.getInstance(message, chat, 3),
						BaseListPayloadModel.getInstance().setPosition(categoryPosition).setId(message.getId()), ChatMessageResponseModel.class);
	}

	/**
	 * Number 1 sends media, type and text without a message id, with an empty Object as payload.
	 */
	public void sendMessage(ChatModel chat, MessageModel message) {
		emitWithPayload("conversation_message_send", ChatMessageRequestModel.getInstance(message, chat, 1), new Object(), ChatMessageResponseModel.class);
	}

	/**
	 * Number 4 sends only the message timestamp together with the chat id.
	 */
	public void viewMessage(ChatModel chat, MessageModel message) {
		emitWithPayload("conversation_message_seen_2", ChatMessageRequestModel.getInstance(message, chat, 4), new Object(), ChatMessageResponseModel.class);
	}
}
