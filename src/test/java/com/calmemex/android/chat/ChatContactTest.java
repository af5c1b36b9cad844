/*
 * Walks the chat contact flow through real screens. ChatList's button opens ChatContactList, and
 * its button starts the ChatContact form for a result. Saving the form sends the contact to the
 * server, and the form's result is passed back to the list by hand with receiveResult. A long
 * press reopens the form to rename the contact, a new list reloads it from the server, and a tap
 * starts MessageList with the conversation as JSON.
 */
package com.calmemex.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.chat.ChatContact;
import com.calmemex.android.activity.chat.ChatContactList;
import com.calmemex.android.activity.chat.ChatList;
import com.calmemex.android.activity.chat.MessageList;
import com.calmemex.android.api.chat.ChatModel;
import com.calmemex.android.api.chatContact.ChatContactModel;
import com.calmemex.android.database.User;
import com.calmemex.android.view.control.ZInputView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.TestBackend;

/** g2 chat contacts: added from ChatList's button, listed, renamed, and opening a conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChatContactTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    private TestBackend account;

    @Before
    public void logIn() {
        // with the settings, whose theme the form's views read
        account = TestBackend.logIn(true);
    }

    /**
     * Shared by openForResult and save, because save must return the result for the same intent
     * that openForResult built the form from. openForResult therefore has to run first.
     */
    private Intent request;

    private ChatContact openForResult(Activity from) {
        // Checks that the for-result intent targets ChatContact, then builds the form from that
        // intent so that its extras reach the form.
        request = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(ChatContact.class.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(ChatContact.class, request).setup().get();
    }

    private void save(Activity list, ChatContact form) {
        form.findViewById(R.id.btn).performClick();
        // Saving waits for the server, so the test waits until the form finishes before it reads
        // the form's result code and intent.
        TestBackend.await(form::isFinishing);
        shadowOf(list).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void aContactIsAddedRenamedAndOpensItsConversation() {
        ChatList chats = Robolectric.buildActivity(ChatList.class).setup().get();
        chats.findViewById(R.id.fab).performClick();
        Intent next = shadowOf(chats).getNextStartedActivity();
        ChatContactList list = Robolectric.buildActivity(ChatContactList.class, next).setup().get();
        TestBackend.await(() -> true);

        list.findViewById(R.id.fab).performClick();
        ChatContact form = openForResult(list);
        ((ZInputView) form.findViewById(R.id.full_name)).setText("Sara");
        ((ZInputView) form.findViewById(R.id.mobile)).setText(account.mobile);
        save(list, form);
        // The list's only entry comes from the returned result, and it must be the contact that
        // was just saved.
        assertEquals(1, list.contacts.size());
        ChatContactModel added = (ChatContactModel) list.contacts.get(0);
        assertEquals("Sara", added.getFullName());
        // the server resolved the mobile to its account
        assertEquals(User.getCurrentUser().serverId, added.getUser().id);

        RecyclerView rows = list.findViewById(R.id.contact_list);
        // Measuring and laying out the RecyclerView makes it create row views. Without this,
        // getChildAt(0) has no row to click.
        rows.measure(1000, 4000);
        rows.layout(0, 0, 1000, 4000);
        rows.getChildAt(0).performLongClick();
        ChatContact edit = openForResult(list);
        ZInputView name = edit.findViewById(R.id.full_name);
        // The long-pressed row opens the form already filled with the saved name.
        assertEquals("Sara", name.getText());
        name.setText("Sara K");
        save(list, edit);
        // Laid out again so that the row is bound with the renamed contact before its title is
        // read.
        rows.measure(1000, 4000);
        rows.layout(0, 0, 1000, 4000);
        assertEquals("Sara K", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // a fresh list has it from the server too
        ChatContactList again = Robolectric.buildActivity(ChatContactList.class).setup().get();
        // This list is built without an intent, so its one contact can only come from loading the
        // server's list.
        TestBackend.await(() -> again.contacts.size() == 1);
        assertEquals("Sara K", ((ChatContactModel) again.contacts.get(0)).getFullName());

        // Uses a row of the first list. The contact's mobile is the account's own, so the
        // conversation's server id must equal the current user's.
        rows.getChildAt(0).performClick();
        Intent conversation = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageList.class.getName(), conversation.getComponent().getClassName());
        ChatModel chat = new Gson().fromJson(conversation.getStringExtra("item-data"), ChatModel.class);
        assertEquals(User.getCurrentUser().serverId, chat.getServerId());
    }
}
