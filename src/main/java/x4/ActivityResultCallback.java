package x4;

import android.app.Activity;

import androidx.activity.result.ActivityResult;

import com.calmemex.android.activity.contact.ContactList;
import com.calmemex.android.database.Contact;

import md.BaseEntity;
import qd.ActivityLauncher;

/**
 * ContactList's answer from Customer: the contact at index (edited) is read again from storage;
 * with index -1 (a new contact) it gets the list's type and the list reloads from page 1.
 */
public final class ActivityResultCallback implements ActivityLauncher.Callback {
    public final ContactList host;
    public final int index;

    public ActivityResultCallback(ContactList host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null)
            return;
        Contact contact = BaseEntity.findById(result.getData().getLongExtra("id", 0), Contact.class);
        if (contact == null)
            return;
        if (index < 0) {
            if (contact.typeList == null || !contact.typeList.contains(String.valueOf(host.contactType.getValue()))) {
                contact.addType(host.contactType.getValue());
                contact.save();
            }
            host.loadContacts(null, true);
        } else {
            host.contacts.set(index, contact);
            host.adapter.notifyItemChanged(index);
        }
    }
}
