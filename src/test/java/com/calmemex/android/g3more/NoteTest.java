/*
 * Adds a note to a file in the Note screen and checks where it lands. The file's id, types and
 * list position come in as extras. After sending, the note is stored with that file id, listed,
 * and the input cleared, and the screen returns result 1 with the same position.
 */
package com.calmemex.android.g3more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.Activities.Note;
import com.calmemex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import g3.Store;

/** A file's notes: one added in Note is stored for that file and listed. */
@RunWith(RobolectricTestRunner.class)
public class NoteTest extends ScreenTest {

    @Test
    public void noteIsAddedToTheFileAndListed() {
        // Id 7 is the file the note must be stored under, and position 3 is the caller's row that
        // must come back in the result.
        Intent intent = new Intent(context, Note.class).putExtra("id", 7L).putExtra("deal-type", 1)
                .putExtra("property-type", 50).putExtra("position", 3);
        Note note = Robolectric.buildActivity(Note.class, intent).setup().get();
        RecyclerView list = note.findViewById(R.id.list);
        ((EditText) note.findViewById(R.id.content)).setText("call the owner");
        note.findViewById(R.id.send).performClick();
        // The list fills only once the server has saved the note, so waiting on it also orders the
        // store check after the save.
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        assertEquals(7, Store.num(account().rows("note").get(0), "file_id"));
        assertEquals("call the owner", ((TextView) row(list, 0).findViewById(R.id.row_title)).getText().toString());
        assertEquals("", ((EditText) note.findViewById(R.id.content)).getText().toString());
        assertEquals(1, shadowOf(note).getResultCode());
        // The position passed in goes back unchanged in the result intent, here 3.
        assertEquals(3, shadowOf(note).getResultIntent().getIntExtra("position", -1));
    }
}
