/*
 * Dispatches a launched screen's result by kind, casting host for each case. Only kind 5 acts, and
 * a cancelled result or one without data is dropped.
 */
package listeners;

import android.app.Activity;

import androidx.activity.result.ActivityResult;

import com.calmemex.android.activity.user.Profile;
import com.google.gson.Gson;

import org.osmdroid.util.GeoPoint;

import qd.ActivityLauncher;

/** The result of a screen started for a result. */
public final class SearchAnimationEndListener implements ActivityLauncher.Callback {

    public final Object host;
    public final int kind;

    public SearchAnimationEndListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 5: {
                // the point chosen on the map (MapActivity's "item-data") is shown and kept
                if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null)
                    return;
                Profile profile = (Profile) host;
                // The map view is made visible before showLocation puts the point on it.
                profile.mapView.setVisibility(android.view.View.VISIBLE);
                // Gson rebuilds the GeoPoint from the JSON in the extra. A missing extra gives
                // null, which is passed to showLocation as is.
                profile.showLocation(new Gson().fromJson(result.getData().getStringExtra("item-data"), GeoPoint.class));
                break;
            }
        }
    }
}
