package base;

import be.ApiRequest;

import com.calmemex.android.activity.calmemex.ShelvesCalmemexList;
import com.calmemex.android.activity.file.File;
import com.calmemex.android.database.District;

import java.util.List;

import notification.NotificationHandler;

/**
 * Callbacks of background work (1: the file form's districts) and pushed events (6: a file changed
 * elsewhere, ShelvesCalmemexList asks the server for its lists' counts again) whose case is picked
 * by kind; host is cast per case.
 */
public final class RecycleBinMenuListener implements ApiRequest.Callback<Object>, NotificationHandler {
    public final Object host;
    public final int kind;

    public RecycleBinMenuListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onResult(Object result) {
        switch (kind) {
            case 1: {
                // File form: the account's districts, which the district field suggests.
                File file = (File) host;
                file.districtList.clear();
                if (result != null) file.districtList.addAll((List<District>) result);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onNotification(String content) {
        switch (kind) {
            case 6:
                ((ShelvesCalmemexList) host).loadZoonckans();
                break;
            default:
                break;
        }
    }
}
