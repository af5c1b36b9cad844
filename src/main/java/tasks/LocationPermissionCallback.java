package tasks;

import com.calmemex.android.activity.file.File;

import adapters.MediaAdapter;

/** File form's media removal; kind picks the case, host is cast per case. */
public final class LocationPermissionCallback implements MediaAdapter.RemoveCallback {
    public final Object host;
    public final int kind;

    public LocationPermissionCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onRemove(int position) {
        switch (kind) {
            case 4:
                ((File) host).removeMediaAt(position);
                break;
            default:
                break;
        }
    }
}
