/*
 * Receives server replies for a chat screen chosen by kind; kind 0 expects a ChatList host and
 * replaces its whole conversation list.
 */
package yc;

import android.annotation.SuppressLint;

import com.calmemex.android.activity.chat.ChatList;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.chat.ChatListResponseModel;

/** Server answers for the chat screens, by kind: 0 = ChatList (the conversations replace the list). */
public final class ChatConnectListener implements OnConnectDoneListener {

    private final Object host;
    private final int kind;

    public ChatConnectListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @SuppressLint("NotifyDataSetChanged")
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccessResponse(Object response, String event) {
        switch (kind) {
            case 0:
                // Replies for any other event are ignored, so only a conversation_list reply
                // changes the list.
                if (!"conversation_list".equals(event))
                    return;
                ChatList list = (ChatList) host;
                // Clearing first means a reply whose list is null leaves the screen empty rather
                // than keeping stale chats; a full adapter refresh fits because every row may have
                // changed.
                list.chats.clear();
                if (((ChatListResponseModel) response).getList() != null)
                    list.chats.addAll(((ChatListResponseModel) response).getList());
                list.adapter.notifyDataSetChanged();
                break;
        }
    }
}
