/*
 * Shows chats in a vertical list. onCreate binds ChatAdapter to an empty chats list and asks
 * ChatController for the chats. Replies go to a ChatResponseListener that holds this activity, and
 * nothing in onCreate fills the list itself.
 */
package com.calmemex.android.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.api.chat.ChatController;
import com.calmemex.android.api.chat.ChatModel;

import adapter.ChatAdapter;

import java.util.ArrayList;
import java.util.List;

import ui.BaseActivity;
import ui.ChatResponseListener;

public class ChatList extends BaseActivity {

	public ChatAdapter chatAdapter;
	public List<ChatModel> chats;

	public ChatController chatController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_list);

		// The adapter keeps this same list, so rows added to chats later are the rows it shows.
		chats = new ArrayList<>();
		chatAdapter = new ChatAdapter(chats);
		RecyclerView chatList = findViewById(R.id.chat_list);
		chatList.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false));
		chatList.setAdapter(chatAdapter);

		chatController = new ChatController(this);
		chatController.setOnConnectDoneListener(new ChatResponseListener(this, 0));
		chatController.getChats();
	}
}
