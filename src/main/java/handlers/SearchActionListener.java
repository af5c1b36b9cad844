/*
 * Runs FriendList's filter whenever the search box reports an editor action, whatever the action
 * id or key event.
 */
package handlers;

import android.view.KeyEvent;
import android.widget.TextView;

import com.calmemex.android.activity.user.FriendList;

/** FriendList's search box: the keyboard's action key filters the list. */
public final class SearchActionListener implements TextView.OnEditorActionListener {
    public final FriendList host;

    public SearchActionListener(FriendList host) {
        this.host = host;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        host.filter();
        // Returning true marks the action as handled, so no default action for that key follows.
        return true;
    }
}
