package w4;

import android.app.Activity;

import androidx.activity.result.ActivityResult;

import com.calmemex.android.activity.DistrictList;

import qd.ActivityLauncher;

/** DistrictList's answer from its create/edit dialog: a saved row reloads the list. */
public final class DistrictCreateCallback implements ActivityLauncher.Callback {
    public final DistrictList host;
    public final int kind;

    public DistrictCreateCallback(DistrictList host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (kind == 1 && result.getResultCode() == Activity.RESULT_OK)
            host.loadDistricts("");
    }
}
