package actions;

import com.calmemex.android.activity.file.File;

import base.BaseActivity;

/** Told whether a permission was granted; kind picks the case, host is cast per case. */
public final class DistrictListCallback implements BaseActivity.PermissionCallback {
    public final Object host;
    public final int kind;

    public DistrictListCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onPermissionResult(boolean granted) {
        switch (kind) {
            case 8:
                // File form: with the storage permission, the picture picker opens.
                if (granted) ((File) host).pickImages();
                break;
            default:
                break;
        }
    }
}
