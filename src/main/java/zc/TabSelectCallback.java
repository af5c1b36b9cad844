package zc;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import adapter.TabAdapter;

import com.calmemex.android.activity.contact.ContactList;
import com.calmemex.android.enums.ContactType;
import com.calmemex.android.model.TabModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

/**
 * ContactList's tabs: the pressed tab's id is a ContactType value; the insert button is hidden on
 * OTHER, the search text is cleared and the list reloads from page 1.
 */
public final class TabSelectCallback implements TabAdapter.OnTabSelectedListener {
    public final ContactList host;
    public final ArrayList<TabModel> tabs;
    public final AppCompatEditText search;
    public final FloatingActionButton insertBtn;

    public TabSelectCallback(ContactList host, ArrayList<TabModel> tabs, AppCompatEditText search, FloatingActionButton insertBtn) {
        this.host = host;
        this.tabs = tabs;
        this.search = search;
        this.insertBtn = insertBtn;
    }

    @Override
    public final void onTabSelected(View tab, int id, int index, boolean active) {
        host.contactType = ContactType.getByServerType(id);
        insertBtn.setVisibility(host.contactType == ContactType.OTHER ? View.GONE : View.VISIBLE);
        if (search.getText() != null)
            search.getText().clear();
        host.loadContacts(null, true);
    }
}
