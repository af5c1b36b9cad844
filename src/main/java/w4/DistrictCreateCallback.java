package w4;

import android.app.Activity;

import androidx.activity.result.ActivityResult;

import com.calmemex.android.activity.DistrictList;

import qd.ActivityLauncher;
import com.calmemex.android.dialog.activity.SyncWithServer;

/** DistrictList's answer from its create/edit dialog: a saved row reloads the list. */
public final class DistrictCreateCallback implements ActivityLauncher.Callback, be.ApiRequest.Callback<Object> {
    public final Object host;
    public final int kind;

    public DistrictCreateCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (kind == 1 && result.getResultCode() == Activity.RESULT_OK)
            ((DistrictList) host).loadDistricts("");
    }

    /** SyncWithServer's answer to a stored page of notes: a page with rows asks for the next one, an empty one
     *  starts the seen marks from their first page. */
    public final void onResult(Object result) {
        if (kind == 6) {
            SyncWithServer sync = (SyncWithServer) host;
            int count = result == null ? 0 : (Integer) result;
            sync.updateProgress(count);
            if (count > 0) {
                sync.initialController.getReminds(++sync.initialStep);
            } else {
                sync.initialStep = 1;
                sync.initialController.getFileSeen(sync.initialStep);
            }
        }
    }
}
