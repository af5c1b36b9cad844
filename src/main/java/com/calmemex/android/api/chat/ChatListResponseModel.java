/*
 * Holds the chat list decoded from the conversation list response. The list is null when the field
 * is absent.
 */
package com.calmemex.android.api.chat;

import java.util.List;

public class ChatListResponseModel {

	private List<ChatModel> list;


	public List<ChatModel> getList() {
		return list;
	}

}
