package zc;

import be.UiUtils;

import com.calmemex.android.activity.contact.Customer;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.contact.ContactResponseModel;

/**
 * Customer's server answers: a made or edited contact is stored (a new one with the server's id)
 * and handed back to the caller; a refusal shows the server's message.
 */
public final class ContactConnectListener implements OnConnectDoneListener {
    public final Customer host;

    public ContactConnectListener(Customer host) {
        this.host = host;
    }

    @Override
    public final void onSuccessResponse(Object data, String event) {
        switch (event) {
            case "contact_create":
            case "contact_edit": {
                ContactResponseModel response = (ContactResponseModel) data;
                if (!response.isOk() || response.getContent() == null || response.getContent().getId() == null) {
                    UiUtils.showMessage(response.getMessage(), host, false, null);
                    return;
                }
                host.contact.serverId = response.getContent().getId();
                host.contact.save();
                host.returnResult();
                break;
            }
            default:
                break;
        }
    }
}
