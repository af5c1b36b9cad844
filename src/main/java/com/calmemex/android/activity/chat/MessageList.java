/*
 * Shows one chat's messages in a ZChatView. The chat arrives as JSON in the "item-data" extra.
 * Pages of messages are requested through the controller, and onSuccessResponse appends each page,
 * updates whether more can be loaded, and reports the first message as viewed once. Replies to
 * send, remove and edit requests are handed to the chat view's acknowledge listener, or the
 * server's message is shown when they fail. Pause and destroy are passed on to the chat view.
 */
package com.calmemex.android.activity.chat;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.chat.ChatController;
import com.calmemex.android.api.chat.ChatMessageListResponseModel;
import com.calmemex.android.api.chat.ChatMessageResponseModel;
import com.calmemex.android.api.chat.ChatModel;
import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.MessageModel;
import com.calmemex.android.view.control.ChatActionCallback;
import com.calmemex.android.view.control.ZChatView;
import com.calmemex.android.view.control.ZTextView;

import com.google.gson.Gson;

import java.util.List;

import base.BaseActivity;

import yc.MessageActionListener;

public class MessageList extends BaseActivity implements OnConnectDoneListener {

    public static final int FLAG_NONE = 0x00000000;

    public ChatController controller;
    /**
     * Must not be null: onCreate reads its title right away, so the "item-data" extra is required.
     */
    public ChatModel chatModel;
    public ZChatView chatView;

    // Set once the first loaded message has been reported as viewed
    public boolean messageViewed;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_message_list);

        Gson gson = new Gson();
        chatModel = gson.fromJson(getIntent().getStringExtra("item-data"), ChatModel.class);

        ((ZTextView) findViewById(R.id.page_title)).setText(chatModel.getTitle());

        // Only channels and groups get a member-count subtitle.
        if (chatModel.isChannel() || chatModel.isGroup()) {
            ((ZTextView) findViewById(R.id.page_sub_title)).setText(getString(R.string.members_count, UiUtils.formatNumber(chatModel.getMembersCount())));
        }

        controller = new ChatController(this);
        controller.setOnConnectDoneListener(this);

        Glide.with(this)
                .load(chatModel.getImage())
                .apply(RequestOptions.circleCropTransform())
                .into((AppCompatImageView) findViewById(R.id.icon));

        chatView = findViewById(R.id.chat_view);
        chatView.setFileActivity(false);
        chatView.setChatModel(chatModel);
        // Actions on single messages in the chat view are handled by this listener, which is built
        // with this activity.
        chatView.setOnMessageActionListener(new MessageActionListener(this));
        chatView.setActivity(this);

        // The first load is page 1 with update set, so the chat view is cleared first, though it
        // is still empty at this point.
        loadMessages(1, true);
    }

    /**
     * When update is true, the page argument is ignored and page 1 is fetched, so loadMessages(3,
     * true) asks for page 1.
     */
    public final void loadMessages(int page, boolean update) {
        if (update) {
            // Reload from the first page, dropping what is shown
            page = 1;
            // The size is read before clearing so the removal notice covers every old row; with 20
            // shown, rows 0 to 19 are reported removed.
            int size = chatView.messages.size();
            chatView.messages.clear();
            chatView.adapter.notifyItemRangeRemoved(0, size);
        }
        controller.getMessages(chatModel, page);
    }

    @Override
    public final void onSuccessResponse(Object response, String connectTag) {
        switch (connectTag) {
            case "conversation_message_list_2": {
                ChatMessageListResponseModel model = (ChatMessageListResponseModel) response;
                List<MessageModel> list = model.getList();
                int size = chatView.messages.size();
                chatView.messages.addAll(list);
                // hasMore stays true only when the page added at least one message; for example,
                // 20 before and 20 after means an empty page, so hasMore becomes false.
                chatView.hasMore = size != chatView.messages.size();
                RecyclerView.Adapter adapter = chatView.adapter;
                if (adapter != null) {
                    // The new rows are reported after the old end, and the row just before them
                    // (size - 1, e.g. row 19 after 20 messages) is redrawn as well.
                    adapter.notifyItemRangeInserted(size, chatView.messages.size() - size);
                    chatView.adapter.notifyItemChanged(size - 1);
                }
                // Only the first response that holds messages reports a view, using the message
                // at index 0. Later pages do not.
                if (messageViewed == false && !chatView.messages.isEmpty()) {
                    messageViewed = true;
                    // The message at index 0 is reported, and the flag stops later pages from
                    // reporting again.
                    controller.viewMessage(chatModel, (MessageModel) chatView.getMessages().get(0));
                }
                break;
            }
            case "conversation_message_send": {
                ChatMessageResponseModel model = (ChatMessageResponseModel) response;
                // A non-null id means the server accepted the message, and the stored result goes
                // to onSent.
                if (model.getContent().getId() != null) {
                    // The acknowledge listener is cast to ChatActionCallback in all three action
                    // cases, so it must be of that type or the cast throws.
                    ZChatView.OnActionAcknowledgeListener listener = chatView.getOnActionAcknowledgeListener();
                    MessageModel messageModel = model.getContent().getResult();
                    ((ChatActionCallback) listener).onSent(messageModel);
                } else {
                    UiUtils.showMessage(model.getMessage(), this, false, null);
                }
                break;
            }

            case "conversation_message_remove": {
                ChatMessageResponseModel model = (ChatMessageResponseModel) response;
                // A removal counts only when the server flags it as removed, and the request
                // payload goes to onRemoved.
                if (model.getContent().isRemoved()) {
                    ZChatView.OnActionAcknowledgeListener listener = chatView.getOnActionAcknowledgeListener();
                    BaseListPayloadModel payload = model.getPayload();
                    ((ChatActionCallback) listener).onRemoved(payload);
                } else {
                    UiUtils.showMessage(model.getMessage(), this, false, null);
                }
                break;
            }

            case "conversation_message_edit": {
                ChatMessageResponseModel model = (ChatMessageResponseModel) response;
                if (model.getContent().isEdited()) {
                    ZChatView.OnActionAcknowledgeListener listener = chatView.getOnActionAcknowledgeListener();
                    // The payload's position tells onEdited which row to replace with the edited
                    // message.
                    int position = model.getPayload().getPosition();
                    MessageModel message = model.getContent().getResult();
                    ((ChatActionCallback) listener).onEdited(message, position);
                } else {
                    UiUtils.showMessage(model.getMessage(), this, false, null);
                }
                break;
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing is passed on so the chat view can stop its own work along with the activity.
        chatView.pause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The chat view is released after the activity's own teardown.
        chatView.destroy();
    }
}
