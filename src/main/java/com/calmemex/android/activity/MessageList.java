/*
 * Shows the messages of one chat. The chat is read from the "item-data" extra, its image is loaded
 * into the header icon, and the ZChatView is set up before the first page is requested. Pages are
 * fetched through ChatController, and each "conversation_message_list" reply is appended to the
 * view's message list. hasMoreMessages decides whether more requests are sent.
 */
package com.calmemex.android.activity;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.chat.ChatController;
import com.calmemex.android.api.chat.ChatMessageListResponseModel;
import com.calmemex.android.api.chat.ChatModel;
import com.calmemex.android.api.model.MessageModel;
import com.calmemex.android.view.control.ZChatView;

import java.util.List;

import oa.j_2;

import ui.BaseActivity;
import ui.MessageActionListener;

import util.ImageLoader;

public class MessageList extends BaseActivity implements OnConnectDoneListener {

    public static final int DEFAULT_REQUEST = 0;

    public ChatModel chat;

    /**
     * Stays true until a reply adds no messages.
     */
    public boolean hasMoreMessages;

    public ChatController chatController;
    public ZChatView chatView;

    /**
     * With refresh, clears the shown messages, reports the removal, turns loading back on, and
     * fetches page 1 whatever page was passed. Without refresh, it requests the given page only
     * while hasMoreMessages is true.
     */
    public final void loadMessages(int page, boolean refresh) {

        if (refresh) {
            int size = chatView.messages.size();
            chatView.messages.clear();
            chatView.adapter.notifyItemRangeRemoved(0, size);
            hasMoreMessages = true;
            page = 1;
        }

        if (!hasMoreMessages)
            return;

        chatController.getMessages(chat, page);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        j_2 helper = new j_2();
        chat = helper.b(getIntent().getStringExtra("item-data"), ChatModel.class);

        chatController = new ChatController(this);
        chatController.setOnConnectDoneListener(this);

        ImageLoader.with(this)
                .f(chat.getImage().getFullPath())
                .a(r3.g_2.y())
                .F((AppCompatImageView) findViewById(R.id.icon));

        chatView = findViewById(R.id.chat_view);
        chatView.setFileActivity(true);
        chatView.setChannel(true);
        chatView.setOnMessageActionListener(new MessageActionListener(this));
        chatView.setActivity(this);

        // On first load, refresh resets the state, so page 1 is fetched.
        loadMessages(1, true);
    }

    @Override
    public void onSuccessResponse(Object response, String requestName) {
        switch (requestName) {
            case "conversation_message_list":

                ChatMessageListResponseModel model = (ChatMessageListResponseModel) response;
                // The count taken before appending is compared with the count after. For example,
                // with 40 messages shown, a reply of 0 messages leaves 40, so hasMoreMessages
                // becomes false and loadMessages stops sending requests.
                int mc = chatView.getMessagesSize();
                List<MessageModel> list = model.getList();
                int size = chatView.messages.size();
                chatView.messages.addAll(list);
                RecyclerView.Adapter<?> adapter = chatView.adapter;
                if (adapter != null) {
                    // Only the new range is reported, starting at the old size.
                    adapter.notifyItemRangeInserted(size, list.size());
                }
                // an unchanged count means the last page was reached
                hasMoreMessages = mc != chatView.getMessagesSize();
                break;
        }
    }
}
