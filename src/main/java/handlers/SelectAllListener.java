/*
 * Rebuilds FriendList's selection when the select-all box changes and then redraws the whole list
 * so every row's box matches.
 */
package handlers;

import android.annotation.SuppressLint;
import android.widget.CompoundButton;

import com.calmemex.android.activity.user.FriendList;

/** FriendList's select-all box: every shown friend joins the selection, or the selection empties. */
public final class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
    public final FriendList host;

    public SelectAllListener(FriendList host) {
        this.host = host;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Clearing first means checking never adds duplicates of earlier picks. Unchecking drops
        // everything, including picks not in the adapter's items.
        host.selected.clear();
        if (checked)
            host.selected.addAll(host.adapter.items);
        host.adapter.notifyDataSetChanged();
    }
}
