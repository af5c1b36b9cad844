package maps;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.media.a_2;

import com.calmemex.android.activity.map.MapSearch;

import dialogs.ConfirmDialogListener;

/** MapSearch's GPS prompt: confirming opens the device's location settings. */
public final class GpsDialogCallback implements ConfirmDialogListener {
    public final MapSearch host;

    public GpsDialogCallback(MapSearch host) {
        this.host = host;
    }

    @Override
    public final void onConfirm(a_2 dialog, Object data) {
        dialog.h();
        host.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public final void onCancel(a_2 dialog) {
        dialog.h();
    }
}
