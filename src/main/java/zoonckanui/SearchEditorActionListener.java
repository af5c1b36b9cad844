/*
 * Filters CalmemexList again with the editor's text on any editor action, not only search, and
 * always returns true so the action is consumed.
 */
package zoonckanui;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.calmemex.android.activity.calmemex.CalmemexList;

/** CalmemexList's search key: keeps the lists whose title holds the text. */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final CalmemexList host;
    public final AppCompatEditText searchText;

    public SearchEditorActionListener(CalmemexList host, AppCompatEditText searchText) {
        this.host = host;
        this.searchText = searchText;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Reads the text from the view the event came from; the searchText field is not used here.
        host.filterZoonckans(view.getText().toString());
        return true;
    }
}
