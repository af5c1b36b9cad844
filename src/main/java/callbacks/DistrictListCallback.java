package callbacks;

import com.calmemex.android.activity.user.Profile;

import base.BaseActivity;

/** Told whether a permission was granted. */
public final class DistrictListCallback implements BaseActivity.PermissionCallback {

    public final Object host;
    public final int kind;

    public DistrictListCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onPermissionResult(boolean granted) {
        switch (kind) {
            case 14:
                // storage granted: the image picker opens
                if (granted)
                    ((Profile) host).pickImage();
                break;
        }
    }
}
