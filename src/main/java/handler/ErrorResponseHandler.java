package handler;

import android.app.Activity;

import androidx.activity.result.ActivityResult;

import com.calmemex.android.activity.NearbyColleagues;
import com.calmemex.android.activity.user.Report;
import com.google.gson.Gson;

import org.osmdroid.util.GeoPoint;

import java.util.List;

import be.ApiRequest;
import qd.ActivityLauncher;

/** Results (of started screens, of loaded lists) whose case is picked by kind; host is cast per case. */
public final class ErrorResponseHandler implements ActivityLauncher.Callback, ApiRequest.Callback<List<Object[]>> {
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

    @Override
    public void onResult(List<Object[]> rows) {
        switch (kind) {
            case 7: {
                // the report's rows by property
                if (rows == null)
                    return;
                Report report = (Report) host;
                report.propertyAdapter.items.clear();
                report.propertyAdapter.items.addAll(rows);
                report.propertyAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }
}
