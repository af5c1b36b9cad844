package fileform;

import com.calmemex.android.activity.file.File;
import com.calmemex.android.lib.materialIcons.MaterialIconView;

import base.BaseActivity;

/** File form: with the contacts permission granted, saving to the phone's contacts is turned on or off. */
public final class ContactsPermissionCallback implements BaseActivity.PermissionCallback {
    public final File host;
    public final MaterialIconView icon;

    public ContactsPermissionCallback(File host, MaterialIconView icon) {
        this.host = host;
        this.icon = icon;
    }

    @Override
    public final void onPermissionResult(boolean granted) {
        if (granted) host.toggleShareIcon(icon);
    }
}
