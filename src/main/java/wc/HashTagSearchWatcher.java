/*
 * Sends HashTagList's search text to its hashtag load after each edit; the other two TextWatcher
 * hooks are left empty.
 */
package wc;

import android.text.Editable;
import android.text.TextWatcher;

import com.calmemex.android.activity.HashTagList;

/** HashTagList's search box: every change reloads the list for the typed text. */
public final class HashTagSearchWatcher implements TextWatcher {
    public final HashTagList host;

    public HashTagSearchWatcher(HashTagList host) {
        this.host = host;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Runs after every change, deletions included, so clearing the box loads with an empty
        // string.
        host.loadHashTags(s.toString());
    }
}
