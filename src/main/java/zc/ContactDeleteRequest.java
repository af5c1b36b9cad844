package zc;

import com.calmemex.android.activity.contact.ContactList;
import com.calmemex.android.database.Contact;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Takes ContactList's type off the stored contact at index, as the server's contact_remove answer
 * does for OTHER: the contact keeps its other types, or is deleted when none remain.
 */
public final class ContactDeleteRequest implements Callable<Boolean> {
    public final ContactList host;
    public final int index;

    public ContactDeleteRequest(ContactList host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public final Boolean call() {
        Contact contact = (Contact) host.contacts.get(index);
        int type = host.contactType.getValue();
        ArrayList<String> list = new ArrayList<>();
        if (contact.typeList != null) {
            for (String value : contact.typeList) {
                if (value.length() > 0 && Integer.parseInt(value) != type)
                    list.add(value);
            }
        }
        if (list.size() > 0) {
            contact.typeList = list;
            contact.save();
        } else {
            contact.delete();
        }
        return true;
    }
}
