package listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.calmemex.android.enums.MessageType;
import com.calmemex.android.view.control.ZChatView;

/** The chat input: with text the send button shows and a send is a text message; empty, the voice button shows. */
public final class ChatTextWatcher implements TextWatcher
{
    private final ZChatView chatView;

    public ChatTextWatcher( ZChatView chatView )
    {
        this.chatView = chatView;
    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {
    }

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count )
    {
    }

    @Override
    public void afterTextChanged( Editable s )
    {
        boolean empty = s.toString().trim().isEmpty();
        chatView.messageType = MessageType.TEXT;
        chatView.sendButton.setVisibility( empty ? View.GONE : View.VISIBLE );
        chatView.voiceButton.setVisibility( empty ? View.VISIBLE : View.GONE );
    }
}
