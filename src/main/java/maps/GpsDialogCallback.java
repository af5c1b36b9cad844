/*
 * Listener for MapSearch's location prompt: confirming calls dialog.h() and then opens the system
 * location settings from the host screen; cancelling calls only dialog.h().
 */
package maps;

import android.content.Intent;
import android.provider.Settings;
import dialogs.ConfirmDialog;

import com.calmemex.android.activity.map.MapSearch;

import dialogs.ConfirmDialogListener;

/** MapSearch's GPS prompt: confirming opens the device's location settings. */
public final class GpsDialogCallback implements ConfirmDialogListener {
    public final MapSearch host;

    public GpsDialogCallback(MapSearch host) {
        this.host = host;
    }

    @Override
    public final void onConfirm(ConfirmDialog dialog, Object data) {
        dialog.h();
        // Started from the host activity, so the settings screen opens over MapSearch.
        host.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public final void onCancel(ConfirmDialog dialog) {
        dialog.h();
    }
}
