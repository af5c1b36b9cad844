package com.calmemex.android.activity.contact;

import android.view.View;

import com.calmemex.android.R;

import hd.ContactAdapter;

/** ContactList's rows: the delete button asks to delete the contact, the row or edit button opens it in Customer. */
public final class ContactItemClickListener implements ContactAdapter.ItemClickListener {
    public final ContactList host;

    public ContactItemClickListener(ContactList host) {
        this.host = host;
    }

    @Override
    public final void onItemClick(View view, int position) {
        if (position < 0)
            return;
        if (view.getId() == R.id.delete)
            host.confirmDelete(position);
        else
            host.openEditor(position);
    }
}
