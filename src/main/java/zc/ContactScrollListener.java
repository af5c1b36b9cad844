/*
 * Watches downward scrolling of ContactList's list and records the visible-row counts on the host.
 * When the last loaded row is on screen and the host reports more data, it advances the host's
 * page and loads it with the current search text.
 */
package zc;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.activity.contact.ContactList;

/** Loads ContactList's next page (for the current search text) when the last row comes into view. */
public final class ContactScrollListener extends RecyclerView.OnScrollListener {
    public final ContactList host;
    public final LinearLayoutManager layoutManager;
    public final AppCompatEditText search;

    public ContactScrollListener(ContactList host, LinearLayoutManager layoutManager, AppCompatEditText search) {
        this.host = host;
        this.layoutManager = layoutManager;
        this.search = search;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // An upward or zero scroll never triggers a load.
        if (dy <= 0)
            return;
        host.pageCount = layoutManager.getChildCount();
        host.itemCount = layoutManager.getItemCount();
        host.scrollOffset = layoutManager.findFirstVisibleItemPosition();
        // With 6 rows visible from position 14 of 20, 6 + 14 = 20 ≥ 20, so the page goes up by one
        // before loadContacts reads it; false is passed here, unlike the search key's true.
        if (host.hasMore && host.pageCount + host.scrollOffset >= host.itemCount) {
            host.page++;
            host.loadContacts(String.valueOf(search.getText()), false);
        }
    }
}
