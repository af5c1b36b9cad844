/*
 * Opens MessageList for one fixed conversation against the logged-in backend and exercises its
 * ZChatView: sending, editing, removing and playing a voice message. Each call to open builds a
 * new activity, so reopening the screen reloads the conversation from the server. That reload is
 * how each test checks what the server kept.
 */
package com.calmemex.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.chat.MessageList;
import com.calmemex.android.api.chat.ChatController;
import com.calmemex.android.api.chat.ChatModel;
import com.calmemex.android.api.model.MessageModel;
import com.calmemex.android.enums.MessageType;
import com.calmemex.android.view.control.ZChatView;
import com.google.gson.Gson;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

import adapters.ChatAdapter;
import standin.TestBackend;

/** g2 MessageList and its ZChatView against the backend stand-in, logged in. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    @Rule
    public final TestBackend account = TestBackend.loggedIn();

    /**
     * Passed to the screen as the item-data extra. The voice test also parses it into a ChatModel,
     * so its message is sent to this same conversation.
     */
    private static final String CHAT = "{\"_id\":\"conv-1\",\"type\":1,\"name\":\"Sara\"}";

    private static ActivityController<MessageList> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageList.class).putExtra("item-data", CHAT);
        return Robolectric.buildActivity(MessageList.class, intent).setup();
    }

    /**
     * Measures and lays out the list so that its rows exist as child views before they are read.
     */
    private static RecyclerView shown(MessageList screen) {
        RecyclerView list = screen.chatView.getRecyclerView();
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    @Test
    public void aTypedMessageIsSentShownAndListedAgainFromTheServer() {
        MessageList screen = open().get();
        // Waits until the first load has ended with no more pages, so that this load does not run
        // alongside the message sent next.
        TestBackend.await(() -> !screen.chatView.hasMore);

        ZChatView chat = screen.chatView;
        chat.messageInput.setText("hello");
        chat.sendButton.performClick();
        TestBackend.await(() -> chat.getMessagesSize() == 1);
        MessageModel sent = chat.getMessages().get(0);
        // The sent message carries the id that the server assigned, and the input box is cleared
        // after sending.
        assertNotNull(sent.getId());
        assertEquals("", chat.messageInput.getText().toString());
        assertEquals("hello", ((TextView) shown(screen).getChildAt(0).findViewById(R.id.message)).getText().toString());

        // the server keeps it: the conversation opened again lists it, and it is reported seen
        MessageList again = open().get();
        TestBackend.await(() -> again.chatView.getMessagesSize() == 1);
        assertEquals(sent.getId(), again.chatView.getMessages().get(0).getId());
        // Reopening the conversation also marks its messages as viewed.
        assertTrue(again.messageViewed);
    }

    @Test
    public void anEditReplacesTheRowAndARemovalTakesItOut() {
        MessageList screen = open().get();
        ZChatView chat = screen.chatView;
        chat.messageInput.setText("first");
        chat.sendButton.performClick();
        TestBackend.await(() -> chat.getMessagesSize() == 1);

        // Puts message 0 into editing, which fills the input with its text. The next send then
        // updates that message instead of adding a new one.
        ZChatView.startEditing(chat, 0);
        assertEquals("first", chat.messageInput.getText().toString());
        chat.messageInput.setText("second");
        chat.sendButton.performClick();
        // the edit is closed once the server has answered the update
        TestBackend.await(() -> chat.editingMessage == null);
        assertEquals("second", chat.getMessages().get(0).getMessage());
        assertEquals(1, chat.getMessagesSize());

        // Removes the message through the controller, passing its position 0. The reopened screen
        // below confirms that the server dropped it too.
        screen.controller.removeMessage(screen.chatModel, chat.getMessages().get(0), 0);
        TestBackend.await(() -> chat.getMessagesSize() == 0);
        MessageList again = open().get();
        TestBackend.await(() -> !again.chatView.hasMore);
        assertEquals(0, again.chatView.getMessagesSize());
    }

    @Test
    public void aVoiceMessagePlaysAndStopsWhenTheScreenPauses() {
        String voice = "http://127.0.0.1:3000/media/voice-1.m4a";
        // The media player shadow needs info registered for the data source before playback. Here
        // the duration is 4000 ms and the preparation delay is 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ChatController chats = account.controller(new ChatController(account.activity));
        MessageModel message = MessageModel.getInstance().setType(MessageType.VOICE.getValue())
                .setMedia(Collections.singletonList(voice));
        chats.sendMessage(new Gson().fromJson(CHAT, ChatModel.class), message);
        // The message is sent and answered before the screen opens, so the screen gets it only by
        // loading the conversation.
        account.answer("conversation_message_send");

        ActivityController<MessageList> controller = open();
        MessageList screen = controller.get();
        TestBackend.await(() -> screen.chatView.getMessagesSize() == 1);
        RecyclerView list = shown(screen);
        // The cast holds only if the first row is bound as a voice message.
        ChatAdapter.VoiceHolder row = (ChatAdapter.VoiceHolder) list.getChildViewHolder(list.getChildAt(0));
        row.playButton.performClick();
        TestBackend.await(() -> row.playing);
        MediaPlayer player = screen.chatView.adapter.player;
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(voice), ((ShadowMediaPlayer) Shadow.extract(player)).getDataSource());

        // Pausing the activity must stop playback and clear the adapter's reference to the playing
        // row.
        controller.pause();
        assertFalse(row.playing);
        assertEquals(null, screen.chatView.adapter.voiceHolder);
    }
}
