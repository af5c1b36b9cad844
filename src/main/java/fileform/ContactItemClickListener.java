package fileform;

import android.view.View;
import android.widget.AdapterView;

import com.calmemex.android.activity.file.File;
import com.calmemex.android.database.Contact;

import adapters.ContactAdapter;
import ee.InputView;

/** File form: a suggested contact picked in the name field becomes the customer; its mobile fills the mobile field. */
public final class ContactItemClickListener implements AdapterView.OnItemClickListener {
    public final File host;
    public final ContactAdapter adapter;
    public final InputView mobileInput;

    public ContactItemClickListener(File host, ContactAdapter adapter, InputView mobileInput) {
        this.host = host;
        this.adapter = adapter;
        this.mobileInput = mobileInput;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Contact contact = adapter.getItem(position);
        host.selectedContact = contact;
        if (mobileInput != null && contact != null) mobileInput.setValue(contact.mobile);
    }
}
