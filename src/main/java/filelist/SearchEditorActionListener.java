package filelist;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.calmemex.android.activity.file.FileList;

/** FileList's search field: the keyboard's search key lists the files that hold the typed text. */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final FileList host;

    public SearchEditorActionListener(FileList host) {
        this.host = host;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH)
            return false;
        host.loadFiles(true);
        return true;
    }
}
