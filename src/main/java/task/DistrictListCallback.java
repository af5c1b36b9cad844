package task;

import android.app.Activity;

import be.ApiRequest;
import be.UiUtils;

/** Results of background tasks, by kind: 7 = MediaViewer's downloaded media, saved to public storage. */
public class DistrictListCallback implements ApiRequest.Callback<Object> {
    public final Activity host;
    public final int kind;

    public DistrictListCallback(Activity host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 7:
                // A failed download gives no path: nothing is saved.
                if (result == null) return;
                try {
                    UiUtils.saveToPublicStorage(host, (String) result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
