/*
 * Handles the keyboard's search or done action on the main menu's search box: the trimmed text is
 * split into words and handed to the menu's search listener.
 */
package mainmenu;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.calmemex.android.view.menu.MainMenu;

import java.util.ArrayList;
import java.util.Arrays;

/** The main menu's search box: the search key hands its words to the menu's search listener. */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final MainMenu menu;

    public SearchEditorActionListener(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Any other action returns false so the editor keeps its default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE)
            return false;
        String text = view.getText().toString().trim();
        // Trimming first makes blank input count as empty; "  red  shelf " gives [red, shelf]. The
        // action is consumed even when nothing is sent.
        if (menu.onSearchListener != null && !text.isEmpty())
            menu.onSearchListener.onSearch(new ArrayList<>(Arrays.asList(text.split("\\s+"))));
        return true;
    }
}
