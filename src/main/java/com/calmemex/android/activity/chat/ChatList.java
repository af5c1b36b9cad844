package com.calmemex.android.activity.chat;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.UiUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calmemex.android.R;
import com.calmemex.android.api.chat.ChatController;

import hd.ChatListAdapter;

import java.util.ArrayList;

import m6.ChatListClickListener;

import base.BaseActivity;

import yc.ChatConnectListener;

/**
 * Lists conversations. Server responses go to ChatConnectListener, not to this activity.
 */
public class ChatList extends BaseActivity {

    public static final int FLAG_NONE = 0x00000000;

    public ChatListAdapter adapter;
    public ChatController controller;

    public ArrayList chats;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);

        chats = new ArrayList();
        adapter = new ChatListAdapter(chats);
        FloatingActionButton button = findViewById(R.id.fab);
        button.setImageDrawable(UiUtils.icon(this, "F03EB", R.color.white, 20));
        button.setOnClickListener(new ChatListClickListener(this, 1));

        RecyclerView list = findViewById(R.id.chat_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        controller = new ChatController(this);
        // The controller is set up here before onResume can run, so the fetch there always has it.
        controller.setOnConnectDoneListener(new ChatConnectListener(this, 0));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Fetching here reloads the chats each time the screen comes to the foreground, including
        // right after onCreate.
        controller.getChats();
    }
}
