package maps;

import com.calmemex.android.activity.map.MapSearch;

import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.util.GeoPoint;

/** MapSearch's taps: the files of the area around the tapped point are shown. */
public final class SearchMarkers implements MapEventsReceiver {
    public final MapSearch host;

    public SearchMarkers(MapSearch host) {
        this.host = host;
    }

    @Override
    public final boolean singleTapConfirmedHelper(GeoPoint point) {
        host.searchNearby(point);
        return true;
    }

    @Override
    public final boolean longPressHelper(GeoPoint point) {
        return false;
    }
}
