package listener;

import base.BaseActivity;

import com.calmemex.android.activity.file.FileList;

/** Answers to permission requests whose case is picked by kind; host is cast per case. */
public final class LocationPermissionCallback implements BaseActivity.PermissionCallback {
    public final Object host;
    public final int kind;

    public LocationPermissionCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onPermissionResult(boolean granted) {
        switch (kind) {
            case 6:
                // FileList's map search: location asked again, the map opens once it is granted.
                if (granted)
                    ((FileList) host).openMapSearch();
                break;
            default:
                break;
        }
    }
}
