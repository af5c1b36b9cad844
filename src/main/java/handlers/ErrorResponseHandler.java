package handlers;

import android.app.Activity;

import androidx.activity.result.ActivityResult;

import com.calmemex.android.activity.file.File;
import com.google.gson.Gson;

import org.osmdroid.util.GeoPoint;

import qd.ActivityLauncher;

/** Results of screens started for a result; kind picks the case, host is cast per case. */
public final class ErrorResponseHandler implements ActivityLauncher.Callback {
    public final Object host;
    public final int kind;

    public ErrorResponseHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 4:
                // File form: the point picked on the map (JSON in "item-data") is the file's location.
                if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return;
                String point = result.getData().getStringExtra("item-data");
                if (point != null) ((File) host).showLocation(new Gson().fromJson(point, GeoPoint.class));
                break;
            default:
                break;
        }
    }
}
