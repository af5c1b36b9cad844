/*
 * Shows ChatContactList's contacts in item_chat rows: the full name as the title and the linked
 * account's mobile as the message line. A tap describes a personal conversation as a small map and
 * passes it to MessageList as JSON in the item-data extra. A long press sends the contact to
 * ChatContact as JSON through the screen's launcher, and a returned contact replaces the row in
 * place. activity must be set before any press.
 */
package hd;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.chat.ChatContact;
import com.calmemex.android.activity.chat.ChatContactList;
import com.calmemex.android.activity.chat.MessageList;
import com.calmemex.android.api.chatContact.ChatContactModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The chat contacts of ChatContactList: name and mobile. A tap opens the conversation with the
 * contact's account; a long press opens the contact for editing.
 */
public class ChatContactAdapter extends RecyclerView.Adapter<ChatContactAdapter.ContactHolder> {

    public static final class ContactHolder extends RecyclerView.ViewHolder {
        ContactHolder(View view) {
            super(view);
        }
    }

    /**
     * Raw list. Each element is cast to ChatModel-style ChatContactModel on bind, and edited
     * contacts are written back into it.
     */
    public final ArrayList contacts;
    public ChatContactList activity;

    public ChatContactAdapter(ArrayList contacts) {
        this.contacts = contacts;
    }

    @NonNull
    @Override
    public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContactHolder holder, int position) {
        ChatContactModel contact = (ChatContactModel) contacts.get(position);
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(contact.getFullName());
        ((TextView) holder.itemView.findViewById(R.id.message)).setText(
                contact.getUser() == null ? "" : contact.getUser().getMobile());
        // A contact without an account has no conversation to open, so the tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (contact.getUser() == null)
                return;
            // a personal conversation (type 1) whose id is the contact's account
            Map<String, Object> chat = new LinkedHashMap<>();
            chat.put("_id", contact.getUser().id);
            chat.put("type", 1);
            chat.put("name", contact.getFullName());
            activity.startActivity(new Intent(activity, MessageList.class).putExtra("item-data", new Gson().toJson(chat)));
        });
        holder.itemView.setOnLongClickListener(v -> {
            // The position is captured at press time, and the editor's result is written back to
            // this same index. Rows must therefore keep their places while the editor is open.
            int row = holder.getBindingAdapterPosition();
            Intent intent = new Intent(activity, ChatContact.class)
                    .putExtra("item-data", new Gson().toJson(contact)).putExtra("position", row);
            activity.launcher.launch(intent, result -> {
                // A result without data leaves the row as it was.
                if (result.getData() == null)
                    return;
                // The edited contact comes back as JSON in the same extra and replaces the old
                // object. notifyItemChanged then redraws only that row.
                contacts.set(row, new Gson().fromJson(result.getData().getStringExtra("item-data"), ChatContactModel.class));
                notifyItemChanged(row);
            });
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }
}
