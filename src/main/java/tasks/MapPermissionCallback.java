package tasks;

import com.calmemex.android.activity.file.File;

import base.BaseActivity;

/** Told whether a permission was granted; kind picks the case, host is cast per case. */
public final class MapPermissionCallback implements BaseActivity.PermissionCallback {
    public final Object host;
    public final int kind;

    public MapPermissionCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onPermissionResult(boolean granted) {
        switch (kind) {
            case 4:
                // File form: with the location permission, the location picker opens.
                if (granted) ((File) host).openLocationPicker();
                break;
            default:
                break;
        }
    }
}
