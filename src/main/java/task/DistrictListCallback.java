package task;

import android.app.Activity;

import base.BaseActivity;
import be.ApiRequest;

import com.calmemex.android.activity.InstagramImage;
import be.UiUtils;

/** Results of background tasks, by kind: 7 = MediaViewer's downloaded media, saved to public storage;
 * and answers to permission requests: 6 = the Instagram editor's write permission. */
public class DistrictListCallback implements ApiRequest.Callback<Object>, BaseActivity.PermissionCallback {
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
                    UiUtils.showToast(com.calmemex.android.R.string.generic_error, host);
                }
                break;
        }
    }

    @Override
    public void onPermissionResult(boolean granted) {
        switch (kind) {
            case 6:
                // write permission for the gallery: the Instagram image is saved once granted
                if (granted)
                    ((InstagramImage) host).saveImage();
                break;
        }
    }
}
