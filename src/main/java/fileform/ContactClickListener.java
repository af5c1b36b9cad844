package fileform;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calmemex.android.activity.contact.Customer;
import com.calmemex.android.database.Contact;

/** File form: the mobile field's icon, shown when the number is a stored contact, opens that contact. */
public final class ContactClickListener implements View.OnClickListener {
    public final Object host;
    public final Contact contact;

    public ContactClickListener(Object host, Contact contact) {
        this.host = host;
        this.contact = contact;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = (Activity) view.getContext();
        activity.startActivity(new Intent(activity, Customer.class).putExtra("id", contact.id));
    }
}
