package callbacks;

import com.calmemex.android.activity.shelves.ShelvesList;
import com.calmemex.android.database.Shelves;

import be.ApiRequest;

/** R8 lambda group: background results by kind; 7 follows a stored shelf access change: ShelvesList shows the stored shelves again. */
public final class HashTagNotificationListener implements ApiRequest.Callback<Object> {
    public final Object host;
    public final int kind;

    public HashTagNotificationListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 7:
                ((ShelvesList) host).setShelves(Shelves.findForCurrentUser());
                break;
            default:
                break;
        }
    }
}
