package m6;

import android.content.Intent;
import android.view.View;

import com.calmemex.android.activity.chat.ChatList;

/** Clicks on ChatList, by kind: 1 = the add button, which opens the chat contacts to start a conversation. */
public final class ChatListClickListener implements View.OnClickListener {

    private final ChatList host;
    private final int kind;

    public ChatListClickListener(ChatList host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1:
                host.startActivity(new Intent(host, com.calmemex.android.activity.chat.ChatContactList.class));
                break;
        }
    }
}
