/*
 * Background task for SyncWithServer's first sync: casts the response to the contact page, indexes
 * each contact by serverId in host.contactIndex, and returns the page's size.
 */
package nd;

import java.util.concurrent.Callable;

import com.calmemex.android.api.initial.InitialContactResponseModel;
import com.calmemex.android.database.Contact;
import com.calmemex.android.dialog.activity.SyncWithServer;

/** SyncWithServer's background step: stores one page of the first sync and answers how many came. */
public final class CustomerSyncTask implements Callable<Object> {
    public final SyncWithServer host;
    public final Object response;

    public CustomerSyncTask(SyncWithServer host, Object response) {
        this.host = host;
        this.response = response;
    }

    @Override
    public final Object call() {
        // A response of another type fails here with ClassCastException.
        java.util.List<Contact> list = ((InitialContactResponseModel) response).getList();
        for (Contact contact : list) host.contactIndex.put(contact.serverId, contact);
        // The count is boxed as an Integer because the task returns Object.
        return list.size();
    }
}
