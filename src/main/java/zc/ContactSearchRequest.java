/*
 * Filters the stored contacts of the host's type by a substring of name or mobile, then pages the
 * matches with ContactListRequest.page. As a result, host.page counts pages of matches, not pages
 * of all contacts.
 */
package zc;

import com.calmemex.android.activity.contact.ContactList;
import com.calmemex.android.database.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The stored contacts of ContactList's type whose name or mobile holds the term, paged as ContactListRequest. */
public final class ContactSearchRequest implements Callable<List> {
    public final ContactList host;
    public final String term;

    public ContactSearchRequest(ContactList host, String term) {
        this.host = host;
        this.term = term;
    }

    @Override
    public final List call() {
        List<Contact> found = new ArrayList<>();
        for (Contact contact : Contact.findContactsByType(host.contactType.getValue())) {
            // contains is case-sensitive, and an empty term matches every contact that has a
            // non-null name or mobile.
            if ((contact.fullName != null && contact.fullName.contains(term))
                    || (contact.mobile != null && contact.mobile.contains(term)))
                found.add(contact);
        }
        return ContactListRequest.page(found, host.page);
    }
}
