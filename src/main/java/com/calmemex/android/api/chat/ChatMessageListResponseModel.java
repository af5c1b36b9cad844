/*
 * Holds one page of messages decoded from the message list response. The list is null when the
 * field is absent.
 */
package com.calmemex.android.api.chat;

import com.calmemex.android.api.model.MessageModel;

import java.util.List;

public class ChatMessageListResponseModel {

	private List<MessageModel> list;


	public List<MessageModel> getList() {
		return list;
	}

}
