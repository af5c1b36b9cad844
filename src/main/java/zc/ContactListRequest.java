/*
 * Loads all stored contacts of the host's current type and cuts out the host's current page;
 * ContactSearchRequest uses the same paging.
 */
package zc;

import com.calmemex.android.activity.contact.ContactList;
import com.calmemex.android.database.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The stored contacts of ContactList's type, one page (PAGE_SIZE rows) by the screen's page. */
public final class ContactListRequest implements Callable<List> {
    public static final int PAGE_SIZE = 20;
    public final ContactList host;
    public final int kind;

    public ContactListRequest(ContactList host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final List call() {
        return page(Contact.findContactsByType(host.contactType.getValue()), host.page);
    }

    /**
     * Page numbers start at 1. With 45 contacts, page 2 gives rows 20–39, page 3 gives rows 40–44,
     * and page 4 gives an empty list. The copy detaches the result from the subList view.
     */
    static List page(List<Contact> all, int page) {
        int from = Math.min((page - 1) * PAGE_SIZE, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
    }
}
