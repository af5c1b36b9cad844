/*
 * Shows the chat contacts in a vertical list, fetched once when the screen is created. The
 * floating button's click handler works with this activity. When the controller replies with the
 * "chat_contact_list" tag, the returned contacts are appended to the list the adapter holds, and
 * the adapter is told about the inserted rows.
 */
package com.calmemex.android.activity.chat;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.UiUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.chatContact.ChatContactController;
import com.calmemex.android.api.chatContact.ChatContactListResponseModel;

import hd.ChatContactAdapter;

import java.util.ArrayList;

import wc.ContactListClickListener;
import base.BaseActivity;

public class ChatContactList extends BaseActivity implements OnConnectDoneListener {

    public static final int FLAG_NONE = 0x00000000;

    public ChatContactController controller;

    /**
     * The same list object is handed to the adapter, so items added here become the adapter's rows
     * once it is notified.
     */
    public ArrayList contacts;
    public ChatContactAdapter adapter;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_contact_list);

        FloatingActionButton button = findViewById(R.id.fab);
        button.setImageDrawable(UiUtils.iconDrawable(this, "F0014", R.color.white, 20));
        button.setOnClickListener(new ContactListClickListener(this, 1));

        controller = new ChatContactController(this);
        controller.setOnConnectDoneListener(this);

        contacts = new ArrayList();
        adapter = new ChatContactAdapter(contacts);
        // The adapter keeps a reference back to this screen
        adapter.activity = this;

        RecyclerView list = findViewById(R.id.contact_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // The fetch starts only after the adapter and list are set up, so the reply always has
        // somewhere to go.
        controller.getContactList();
    }


    @Override
    public final void onSuccessResponse(Object response,String connectTag) {
        switch (connectTag) {
            case "chat_contact_list": {
                ChatContactListResponseModel model = (ChatContactListResponseModel) response;
                contacts.addAll(model.getList());
                // The inserted range starts at row 0 and spans the whole list, so 5 contacts added
                // to an empty list notify rows 0 to 4.
                adapter.notifyItemRangeInserted(0,contacts.size());
            }
        }
    }
}
