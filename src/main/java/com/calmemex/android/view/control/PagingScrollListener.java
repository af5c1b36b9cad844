package com.calmemex.android.view.control;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.activity.chat.MessageList;

/**
 * Asks for the next (older) page when the chat list is scrolled to its last row and the last page
 * added messages.
 */
public final class PagingScrollListener extends RecyclerView.OnScrollListener
{
    private final ZChatView chatView;
    private final LinearLayoutManager layoutManager;

    public PagingScrollListener( ZChatView chatView, LinearLayoutManager layoutManager )
    {
        this.chatView = chatView;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled( RecyclerView recyclerView, int dx, int dy )
    {
        if( !chatView.hasMore || chatView.messages.isEmpty() )
            return;
        if( layoutManager.findLastVisibleItemPosition() < chatView.messages.size() - 1 )
            return;
        // One request per page: hasMore is set again by the page's answer.
        chatView.hasMore = false;
        if( chatView.activity instanceof MessageList )
            ( (MessageList) chatView.activity ).loadMessages( ++chatView.page, false );
    }
}
