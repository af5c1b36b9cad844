package callbacks;

import com.calmemex.android.activity.shelves.ShelvesList;
import com.calmemex.android.activity.user.Profile;

import base.BaseActivity;
import handlers.MenuAdapter;

/** Told whether a permission was granted (14), or which main-menu item was chosen (13: ShelvesList's manager menu). */
public final class DistrictListCallback implements BaseActivity.PermissionCallback, MenuAdapter {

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

    @Override
    public void onItemSelected(int position) {
        switch (kind) {
            case 13:
                ((ShelvesList) host).openMainMenuItem(position);
                break;
        }
    }
}
