/*
 * Handles clicks on the contact list screens, with kind picking the case and host cast to the
 * screen that case needs. For kind 1 it opens ChatContact through the list's launcher, then parses
 * the returned "item-data" JSON into a model, appends it and tells the adapter about the one new
 * last row.
 */
package wc;

import android.content.Intent;
import android.view.View;

import com.calmemex.android.activity.chat.ChatContact;
import com.calmemex.android.activity.chat.ChatContactList;
import com.calmemex.android.api.chatContact.ChatContactModel;
import com.google.gson.Gson;

/** Clicks on the contact lists, by kind: 1 = ChatContactList's add button, which opens a new contact and lists it once saved. */
public final class ContactListClickListener implements View.OnClickListener {

    private final Object host;
    private final int kind;

    public ContactListClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                ChatContactList list = (ChatContactList) host;
                list.launcher.launch(new Intent(list, ChatContact.class), result -> {
                    // A result that carries no data intent leaves the list and adapter unchanged.
                    if (result.getData() == null)
                        return;
                    list.contacts.add(new Gson().fromJson(result.getData().getStringExtra("item-data"), ChatContactModel.class));
                    list.adapter.notifyItemInserted(list.contacts.size() - 1);
                });
                break;
            }
        }
    }
}
