package com.calmemex.android.view.control;

import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.MessageModel;

/**
 * What the server confirmed for the chat view's messages: a sent or created message goes in at the
 * top (the list shows the newest at index 0), an edited one replaces its row, a removed one leaves.
 */
public class ChatActionCallback implements ZChatView.OnActionAcknowledgeListener
{
    private final ZChatView chatView;

    public ChatActionCallback( ZChatView chatView )
    {
        this.chatView = chatView;
    }

    public void onSent( MessageModel message )
    {
        onCreated( message );
        chatView.messageInput.setText( "" );
    }

    public void onCreated( MessageModel message )
    {
        chatView.messages.add( 0, message );
        chatView.adapter.notifyItemInserted( 0 );
        chatView.messageList.scrollToPosition( 0 );
    }

    public void onEdited( MessageModel message, int position )
    {
        chatView.messages.set( position, message );
        chatView.adapter.notifyItemChanged( position );
        chatView.messageInput.setText( "" );
        chatView.editingMessage = null;
        chatView.editingPosition = -1;
        ZChatView.hideEditLayout( chatView );
    }

    public void onRemoved( BaseListPayloadModel payload )
    {
        // The message is found by id: its position may be stale after earlier removals.
        for ( int index = 0; index < chatView.messages.size(); index++ )
        {
            if ( ( (MessageModel) chatView.messages.get( index ) ).getId().equals( payload.getId() ) )
            {
                chatView.messages.remove( index );
                chatView.adapter.notifyItemRemoved( index );
                return;
            }
        }
    }
}
