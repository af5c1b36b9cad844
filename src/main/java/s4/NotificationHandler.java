package s4;

import java.util.List;

import be.ApiRequest;

import com.calmemex.android.activity.contact.ContactList;

/** Callbacks of background loads whose case is picked by kind; host is cast per case. */
public final class NotificationHandler implements ApiRequest.Callback<List> {
    public final Object host;
    public final int kind;

    public NotificationHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onResult(List result) {
        switch (kind) {
            case 2:
                // ContactList's page of search results.
                if (result != null)
                    ContactList.appendContacts((ContactList) host, result);
                break;
            default:
                break;
        }
    }
}
