package common;

import com.calmemex.android.activity.NearbyColleagues;

import base.BaseActivity;

/** Permission answers whose case is picked by kind; host is cast per case. */
public final class PermissionCallback implements BaseActivity.PermissionCallback {
    public final Object host;
    public final int kind;

    public PermissionCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onPermissionResult(boolean granted) {
        switch (kind) {
            case 3:
                // NearbyColleagues: with the location permission the map opens.
                if (granted)
                    ((NearbyColleagues) host).openMap();
                break;
            default:
                break;
        }
    }
}
