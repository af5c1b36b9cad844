package m6;

import android.view.View;

import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.activity.contact.Customer;
import com.calmemex.android.database.Contact;
import com.calmemex.android.database.User;

/** Click listeners whose case is picked by kind; host is cast per case. */
public final class InsertClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public InsertClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 1: {
                // Customer's save button: a contact needs a name. A new contact (of the account's
                // root user) is made on the server, an edited one that the server knows is edited
                // there; ContactConnectListener stores it and returns it.
                Customer customer = (Customer) host;
                String name = customer.fullNameInput.getText().trim();
                if (name.length() == 0) {
                    UiUtils.showMessage(R.string.contact_name_required, customer);
                    return;
                }
                if (customer.contact == null) {
                    customer.contact = new Contact();
                    customer.contact.user.setTarget(User.getCurrentUser().getRootUser());
                }
                Contact contact = customer.contact;
                contact.fullName = name;
                contact.mobile = customer.mobileInput.getText();
                contact.secondaryMobile = customer.secondaryMobileInput.getText();
                contact.job = customer.jobInput.getText();
                contact.address = customer.addressInput.getText();
                if (contact.serverId == null)
                    customer.controller.createContact(contact);
                else
                    customer.controller.editContact(contact);
                break;
            }
            default:
                break;
        }
    }
}
