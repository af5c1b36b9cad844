package ad;

import androidx.appcompat.app.AlertDialog;

import com.calmemex.android.R;
import com.calmemex.android.activity.file.FileActivity;
import com.calmemex.android.api.model.MessageModel;
import com.calmemex.android.view.control.ZChatView;

/**
 * FileActivity's answers to the chat view: a new note is sent to the server for the file, an edit
 * is sent as an edit; a long press offers to edit or remove the note. The server's answers come to
 * FileActivity.onSuccessResponse.
 */
public final class MessageActionListener implements ZChatView.MessageActionListener {

    private final FileActivity host;

    public MessageActionListener(FileActivity host) {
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
                        host.controller.removeFileActivity(message, host.file.serverId, host.file.propertyType, messagePosition);
                })
                .show();
    }

    @Override
    public void onMessageSend(MessageModel message) {
        host.controller.createFileActivity(message, host.file.serverId, host.file.propertyType);
    }

    @Override
    public void onMessageUpdate(MessageModel message, int messagePosition) {
        host.controller.editFileActivity(message, host.file.serverId, host.file.propertyType, messagePosition);
    }
}
