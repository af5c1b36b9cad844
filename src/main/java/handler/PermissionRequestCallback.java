package handler;

import base.BaseActivity;

import com.calmemex.android.activity.file.FileList;

/** Answers to permission requests whose case is picked by kind; host is cast per case. */
public final class PermissionRequestCallback implements BaseActivity.PermissionCallback {
    public final Object host;
    public final int kind;

    public PermissionRequestCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onPermissionResult(boolean granted) {
        switch (kind) {
            case 4:
                // FileList's map search: fine location granted, the map opens once coarse is too.
                if (granted)
                    ((FileList) host).openMapSearch();
                break;
            default:
                break;
        }
    }
}
