package zc;

import be.ApiRequest;

import com.calmemex.android.activity.contact.ContactList;

/** After ContactDeleteRequest: the row at index leaves ContactList and the rows after it are rebound. */
public final class ContactDeleteCallback implements ApiRequest.Callback<Boolean> {
    public final ContactList host;
    public final int index;

    public ContactDeleteCallback(ContactList host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public final void onResult(Boolean deleted) {
        if (deleted == null || !deleted)
            return;
        host.contacts.remove(index);
        host.adapter.notifyItemRemoved(index);
        host.adapter.notifyItemRangeChanged(index, host.contacts.size() - index);
    }
}
