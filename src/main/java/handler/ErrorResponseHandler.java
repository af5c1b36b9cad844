package handler;

import android.app.Activity;

import androidx.activity.result.ActivityResult;

import com.calmemex.android.activity.NearbyColleagues;
import com.google.gson.Gson;

import org.osmdroid.util.GeoPoint;

import qd.ActivityLauncher;

/** Results of started screens whose case is picked by kind; host is cast per case. */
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
            case 3: {
                // NearbyColleagues: the point picked on the map is where colleagues are looked for.
                if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null)
                    return;
                NearbyColleagues colleagues = (NearbyColleagues) host;
                colleagues.location = new Gson().fromJson(result.getData().getStringExtra("item-data"), GeoPoint.class);
                colleagues.loadNearbyColleagues();
                break;
            }
            default:
                break;
        }
    }
}
