/*
 * Forwards taps on chat rows to the view's messageActionListener, which may be unset and is then
 * skipped; a plain click passes only the row position, while a long click also passes that row's
 * message.
 */
package com.calmemex.android.view.control;

import adapters.ChatAdapter;

/** Hands the chat rows' clicks to the view's message action listener. */
public final class ChatAdapterListener implements ChatAdapter.OnItemListener
{
    private final ZChatView chatView;

    public ChatAdapterListener( ZChatView chatView )
    {
        this.chatView = chatView;
    }

    @Override
    public void onClick( int position )
    {
        if( chatView.messageActionListener != null )
            chatView.messageActionListener.onMessageClick( position );
    }

    @Override
    public void onLongClick( int position )
    {
        // Long clicks on rows that are not a MessageModel are dropped, since the long-click
        // callback needs a message to hand over.
        if( chatView.messageActionListener != null && chatView.messages.get( position ) instanceof com.calmemex.android.api.model.MessageModel )
            chatView.messageActionListener.onMessageLongClick( (com.calmemex.android.api.model.MessageModel) chatView.messages.get( position ), position );
    }
}
