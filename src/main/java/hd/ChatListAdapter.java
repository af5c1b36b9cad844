/*
 * Shows ChatList's conversations in item_chat rows: each row's title, and the text of its last
 * message, or an empty line if there is none. The rows have no press handling here. Because the
 * holder keeps no view references, both text views are looked up again on every bind.
 */
package hd;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.api.chat.ChatModel;

import java.util.ArrayList;

/** The conversations of ChatList: the name and the last message of each. */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatHolder> {

    public static final class ChatHolder extends RecyclerView.ViewHolder {
        ChatHolder(View view) {
            super(view);
        }
    }

    /**
     * Raw list. Each element is cast to ChatModel on bind, so any other element type fails there.
     */
    public final ArrayList chats;

    public ChatListAdapter(ArrayList chats) {
        this.chats = chats;
    }

    @NonNull
    @Override
    public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatHolder holder, int position) {
        ChatModel chat = (ChatModel) chats.get(position);
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(chat.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.message)).setText(
                chat.getLastMessage() == null ? "" : chat.getLastMessage().getMessage());
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }
}
