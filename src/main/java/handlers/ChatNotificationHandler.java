package handlers;

import be.ApiRequest;

import com.calmemex.android.activity.file.File;
import com.calmemex.android.database.Contact;
import com.calmemex.android.enums.ActivityType;

import java.util.List;

/** Callbacks of background work whose case is picked by kind; host is cast per case. */
public final class ChatNotificationHandler implements ApiRequest.Callback<Object> {
    public final Object host;
    public final int kind;

    public ChatNotificationHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onResult(Object result) {
        switch (kind) {
            case 4: {
                // File form: the contacts the name field suggests. An edited file or a draft
                // shows in the form now; a new file's form is loaded by startCreateMode.
                File file = (File) host;
                file.contactList.clear();
                if (result != null) file.contactList.addAll((List<Contact>) result);
                if (file.activityType != ActivityType.CREATE && file.existingFile != null)
                    file.formView.loadForm(0);
                break;
            }
            default:
                break;
        }
    }
}
