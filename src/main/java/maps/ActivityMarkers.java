package maps;

import android.app.Activity;
import android.content.Intent;

import com.calmemex.android.activity.map.MapActivity;
import com.google.gson.Gson;

import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.util.GeoPoint;

/**
 * MapActivity's taps: the tapped point is the screen's result, as JSON under "item-data" (the
 * form the screen takes it in), and the screen closes.
 */
public final class ActivityMarkers implements MapEventsReceiver {
    public final MapActivity host;

    public ActivityMarkers(MapActivity host) {
        this.host = host;
    }

    @Override
    public final boolean singleTapConfirmedHelper(GeoPoint point) {
        host.selectedPoint = point;
        host.setResult(Activity.RESULT_OK, new Intent().putExtra("item-data", new Gson().toJson(point)));
        host.finish();
        return true;
    }

    @Override
    public final boolean longPressHelper(GeoPoint point) {
        return false;
    }
}
