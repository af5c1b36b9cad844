/*
 * Runs a contact search when the keyboard's search action fires, passing the typed text and true
 * to loadContacts.
 */
package zc;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.calmemex.android.activity.contact.ContactList;

/** ContactList's search box: the search key reloads the list from page 1 for the typed text. */
public final class SearchActionListener implements TextView.OnEditorActionListener {
    public final ContactList host;
    public final AppCompatEditText search;

    public SearchActionListener(ContactList host, AppCompatEditText search) {
        this.host = host;
        this.search = search;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false for other actions lets the editor apply its default handling; returning
        // true below marks the search action as consumed.
        if (actionId != EditorInfo.IME_ACTION_SEARCH)
            return false;
        host.loadContacts(String.valueOf(search.getText()), true);
        return true;
    }
}
