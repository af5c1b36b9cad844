package b9;

import android.view.View;

import com.calmemex.android.activity.chat.ChatContact;

/** Save buttons of the contact forms, by kind: 2 = ChatContact's, which creates the contact or renames the one being edited. */
public final class ContactEditClickListener implements View.OnClickListener {

    private final Object host;
    private final int kind;

    public ContactEditClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2: {
                ChatContact screen = (ChatContact) host;
                if (screen.contact == null)
                    screen.controller.createContact(screen.nameInput.getText(), screen.mobileInput.getText());
                else
                    screen.controller.editContact(screen.nameInput.getText(), screen.contact.getServerId());
                break;
            }
        }
    }
}
