/*
 * Walks a hashtag through add, list and edit on real screens, checking the server's stored row at
 * each step. AddHashtag saves a new name and returns result 1. Hashtag lists it with a leading
 * "#", and a row tap reopens AddHashtag for result with request code 101. Saving the edit changes
 * the same row rather than adding one, and handing that result back to Hashtag refreshes its row.
 */
package com.calmemex.android.g3more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.Activities.AddHashtag;
import com.calmemex.android.Activities.Hashtag;
import com.calmemex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import g3.Store;

/** Hashtags: added in AddHashtag, listed in Hashtag, edited from a row. */
@RunWith(RobolectricTestRunner.class)
public class HashtagTest extends ScreenTest {

    @Test
    public void hashtagIsAddedListedAndEdited() {
        AddHashtag add = Robolectric.buildActivity(AddHashtag.class).setup().get();
        ((EditText) add.findViewById(R.id.name)).setText("villa");
        add.findViewById(R.id.btn).performClick();
        // Result code 1 is what AddHashtag sets once the server has saved, so waiting on it orders
        // the store check after the save.
        waitFor(() -> shadowOf(add).getResultCode() == 1);
        assertEquals("villa", Store.str(account().rows("hashtag").get(0), "hashtag_name"));

        Hashtag hashtags = Robolectric.buildActivity(Hashtag.class).setup().get();
        RecyclerView list = hashtags.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The stored name is "villa", but the list prefixes "#" when showing it.
        assertEquals("#villa", ((TextView) row(list, 0).findViewById(R.id.row_title)).getText().toString());

        row(list, 0).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(hashtags).getNextStartedActivityForResult();
        assertEquals(101, edit.requestCode);
        // Building the editor from the captured intent passes it the row's data, which is why its
        // name field starts filled.
        AddHashtag editor = Robolectric.buildActivity(AddHashtag.class, edit.intent).setup().get();
        EditText name = editor.findViewById(R.id.name);
        assertEquals("villa", name.getText().toString());
        name.setText("garden");
        editor.findViewById(R.id.btn).performClick();
        waitFor(() -> shadowOf(editor).getResultCode() == 1);
        assertEquals("garden", Store.str(account().rows("hashtag").get(0), "hashtag_name"));
        // Still one row, so the edit replaced the name instead of adding a second hashtag.
        assertEquals(1, account().rows("hashtag").size());

        Intent result = shadowOf(editor).getResultIntent();
        // The result is delivered by hand with the captured request intent, which Robolectric
        // matches to request code 101, and the list must refresh to the new name.
        shadowOf(hashtags).receiveResult(edit.intent, 1, result);
        assertEquals("#garden", ((TextView) row(list, 0).findViewById(R.id.row_title)).getText().toString());
    }
}
