/*
 * Handles permission answers by kind. Only kind 9 acts, and only when the location permission is
 * granted: it opens MapSearch from ShelvesList through the list's launcher, so the map's result
 * comes back to that launcher. A denial or any other kind does nothing.
 */
package actions;

import android.content.Intent;

import com.calmemex.android.activity.shelves.ShelvesList;
import com.calmemex.android.activity.map.MapSearch;

import base.BaseActivity;

/** R8 lambda group: permission answers by kind; 9 is ShelvesList's map: with the location granted, MapSearch opens. */
public final class LocationPermissionCallback implements BaseActivity.PermissionCallback {
    public final Object host;
    public final int kind;

    public LocationPermissionCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onPermissionResult(boolean granted) {
        switch (kind) {
            case 9: {
                // For kind 9, host must be a ShelvesList, or the cast throws ClassCastException.
                ShelvesList list = (ShelvesList) host;
                if (granted)
                    list.launcher.launch(new Intent(list, MapSearch.class));
                break;
            }
            default:
                break;
        }
    }
}
