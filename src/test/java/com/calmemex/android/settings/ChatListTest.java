/*
 * Robolectric test that ChatList fetches its conversations again when it returns to the
 * foreground. After setup, a message is sent through a ChatController passed to
 * account.controller, using a ChatModel parsed from JSON with the id conv-1. The
 * "conversation_message_send" answer is taken so the send has completed. Pausing and resuming the
 * controller must then fill chats with that one conversation, whose row shows the message text.
 */
package com.calmemex.android.settings;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.chat.ChatList;
import com.calmemex.android.api.chat.ChatController;
import com.calmemex.android.api.chat.ChatModel;
import com.calmemex.android.api.model.MessageModel;
import com.google.gson.Gson;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ChatListTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    @Rule
    public final TestBackend account = TestBackend.loggedIn();

    @Test
    public void listsTheConversationsOnReturn() {
        // The controller is kept, not just the activity, so the test can pause and resume it
        // later.
        ActivityController<ChatList> screen = Robolectric.buildActivity(ChatList.class).setup();
        ChatList chatList = screen.get();

        ChatController chats = account.controller(new ChatController(account.activity));
        // Gson fills the model from the _id and type keys; _id is what getServerId returns at the
        // end.
        ChatModel chat = new Gson().fromJson("{\"_id\":\"conv-1\",\"type\":1}", ChatModel.class);
        MessageModel message = MessageModel.getInstance();
        message.message = "hello";
        chats.sendMessage(chat, message);
        // Taking the send's answer first means the server holds the message before the screen asks
        // for the list again.
        account.answer("conversation_message_send");

        // coming back to the screen fetches the list again
        screen.pause().resume();
        TestBackend.await(() -> chatList.chats.size() == 1);
        RecyclerView list = chatList.findViewById(R.id.chat_list);
        // RecyclerView creates its child rows only after measure and layout; 1000 by 4000 leaves
        // room for the row.
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        assertEquals("hello", ((TextView) list.getChildAt(0).findViewById(R.id.message)).getText().toString());
        assertEquals("conv-1", ((ChatModel) chatList.chats.get(0)).getServerId());
    }
}
