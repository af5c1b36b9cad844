/*
 * Creates a stored file, then sends one note on it and one on another file through
 * FileActivityController. It then opens FileActivity and checks that the chat view lists only the
 * file's note. A note sent from the chat's input is expected at the top of the chat, and saved
 * with the file after the earlier note.
 */
package com.calmemex.android.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.calmemex.android.activity.file.FileActivity;
import com.calmemex.android.api.fileActivity.FileActivityController;
import com.calmemex.android.api.model.MessageModel;
import com.calmemex.android.database.File;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.MessageType;
import com.calmemex.android.view.control.ZChatView;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import md.BaseEntity;
import standin.TestBackend;

/** A file's activity log (its notes) in FileActivity's chat view, against the backend stand-in, logged in. */
@RunWith(RobolectricTestRunner.class)
public class FileActivityTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    /**
     * A fresh login for each test, on top of the class-wide backend.
     */
    @Rule
    public final TestBackend account = TestBackend.loggedIn();

    @Test
    public void theLogListsTheFilesNotesAndANewNoteIsSentShownAndStored() {
        File file = new File();
        // nanoTime keeps the server id distinct from files made by other tests against the same
        // backend.
        file.serverId = "file-" + System.nanoTime();
        file.tradeType = 1;
        file.propertyType = 1;
        file.user.setTarget(User.getCurrentUser());
        file.put();
        // a note made earlier, and one on another file that the log does not show
        FileActivityController notes = account.controller(new FileActivityController(account.activity));
        notes.createFileActivity(MessageModel.getInstance().setType(MessageType.TEXT.getValue()).setText("visited"), file.serverId, 1);
        // Each create call is answered right after it is made, so both notes exist before the
        // screen opens.
        account.answer("file_note_create");
        notes.createFileActivity(MessageModel.getInstance().setType(MessageType.TEXT.getValue()).setText("other"), "file-other", 1);
        account.answer("file_note_create");

        // The id extra is the file's local database id, not its server id.
        FileActivity screen = Robolectric.buildActivity(FileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FileActivity.class).putExtra("id", file.id)).setup().get();
        ZChatView chat = screen.chatView;
        // Waiting for exactly one shows that the note on file-other was left out.
        TestBackend.await(() -> chat.getMessagesSize() == 1);
        assertEquals("visited", chat.getMessages().get(0).getMessage());

        chat.messageInput.setText("price lowered");
        chat.sendButton.performClick();
        TestBackend.await(() -> chat.getMessagesSize() == 2);
        // the newest note comes first
        assertNotNull(chat.getMessages().get(0).getId());
        assertEquals("price lowered", chat.getMessages().get(0).getMessage());
        assertEquals("visited", chat.getMessages().get(1).getMessage());
        // the listed note and the new one are kept with the file
        File stored = BaseEntity.findById(file.id, File.class);
        // The chat lists newest first, but the stored activities run oldest first.
        assertEquals(2, stored.activities.size());
        assertEquals("visited", stored.activities.get(0).message);
        assertEquals("price lowered", stored.activities.get(1).message);
    }
}
