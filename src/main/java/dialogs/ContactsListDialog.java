package dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmemex.android.R;
import com.calmemex.android.api.account.AccountModel;

import java.util.List;

/**
 * A dialog listing accounts under a title; each row has a button ({@link #buttonText}) that hands
 * its account to the listener. Set the fields, then {@link #setupViews()} and {@link #show()}.
 */
public class ContactsListDialog extends Dialog {

    /** Told which account's button was pressed. */
    public interface Listener {
        void onPicked(ContactsListDialog dialog, AccountModel account);
    }

    public List contacts;
    public String title;
    public String buttonText;
    public Listener listener;

    private ContactsListDialog(android.content.Context context) {
        super(context);
    }

    public static ContactsListDialog newInstance(android.app.Activity activity) {
        return new ContactsListDialog(activity);
    }

    public void setupViews() {
        setContentView(R.layout.dialog_contacts_list);
        ((TextView) findViewById(R.id.title)).setText(title);
        LinearLayout rows = findViewById(R.id.list);
        rows.removeAllViews();
        if (contacts == null)
            return;
        for (Object item : contacts) {
            AccountModel account = (AccountModel) item;
            View row = getLayoutInflater().inflate(R.layout.item_contacts_list, rows, false);
            ((TextView) row.findViewById(R.id.name)).setText(account.getFullName());
            TextView button = row.findViewById(R.id.btn);
            button.setText(buttonText);
            button.setOnClickListener(v -> {
                if (listener != null)
                    listener.onPicked(this, account);
            });
            rows.addView(row);
        }
    }
}
