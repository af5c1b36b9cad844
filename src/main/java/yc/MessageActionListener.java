package yc;

import androidx.appcompat.app.AlertDialog;

import com.calmemex.android.R;
import com.calmemex.android.activity.chat.MessageList;
import com.calmemex.android.api.model.MessageModel;
import com.calmemex.android.view.control.ZChatView;

/**
 * MessageList's answers to the chat view: a new message is sent to the server, an edit is sent as
 * an edit; a long press offers to edit or remove the message.
 */
public final class MessageActionListener implements ZChatView.MessageActionListener {

    private final MessageList host;

    public MessageActionListener(MessageList host) {
        this.host = host;
    }

    @Override
    public void onMessageClick(int messagePosition) {
    }

    @Override
    public void onMessageLongClick(MessageModel message, int messagePosition) {
        new AlertDialog.Builder(host)
                .setItems(new CharSequence[]{host.getString(R.string.edit), host.getString(R.string.remove_message)}, (dialog, which) -> {
                    if (which == 0)
                        ZChatView.startEditing(host.chatView, messagePosition);
                    else
                        host.controller.removeMessage(host.chatModel, message, messagePosition);
                })
                .show();
    }

    @Override
    public void onMessageSend(MessageModel message) {
        host.controller.sendMessage(host.chatModel, message);
    }

    @Override
    public void onMessageUpdate(MessageModel message, int messagePosition) {
        host.controller.editMessage(host.chatModel, message, messagePosition);
    }
}
