package wc;

import android.content.Intent;
import android.view.View;

import com.calmemex.android.activity.contact.ContactList;
import com.calmemex.android.activity.contact.Customer;
import com.calmemex.android.dialog.activity.FileSearch;
import com.calmemex.android.enums.ContactType;

import x4.ActivityResultCallback;

/** Click listeners whose case is picked by kind; host is cast per case. */
public final class VerifyClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public VerifyClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 1: {
                // ContactList's insert button: a new contact of the selected type (no index).
                ContactList list = (ContactList) host;
                Intent customer = new Intent(list, Customer.class);
                customer.putExtra("add-data", list.contactType == ContactType.OTHER);
                list.launcher.launch(customer, new ActivityResultCallback(list, -1));
                break;
            }
            case 3:
                // The code search dialog's auto-code button.
                ((FileSearch) host).setAutoCodeMode(true);
                break;
            default:
                break;
        }
    }
}
