/*
 * Handles the result of a background file load, casting host to the screen that the kind belongs
 * to; only kind 5 does work, redrawing MapSearch's markers from the list of files.
 */
package permissions;

import com.calmemex.android.activity.map.MapSearch;
import com.calmemex.android.database.File;
import com.calmemex.android.database.Location;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;

import java.util.List;

import be.ApiRequest;

/** Callbacks of background loads whose case is picked by kind; host is cast per case. */
public final class PermissionRequestCallback implements ApiRequest.Callback<List<File>> {
    public final Object host;
    public final int kind;

    public PermissionRequestCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onResult(List<File> files) {
        switch (kind) {
            case 5: {
                // MapSearch: the files found take the place of the markers shown, one marker each,
                // coloured by trade type.
                MapSearch mapSearch = (MapSearch) host;
                // The old markers are taken off the map before the list is cleared; clearing first
                // would lose the references and leave them drawn.
                mapSearch.mapView.getOverlays().removeAll(mapSearch.markers);
                mapSearch.markers.clear();
                mapSearch.pins.clear();
                // A null result leaves the map with no markers.
                if (files != null) {
                    for (File file : files) {
                        Location location = file.location.getTarget();
                        Marker marker = new Marker(mapSearch.mapView);
                        marker.setPosition(new GeoPoint(location.lat, location.lng));
                        marker.setIcon(mapSearch.createMarkerIcon(file.tradeType));
                        marker.setTitle(file.address);
                        // The file rides on its marker, and markers and pins are filled in the
                        // same order, so index i of one matches index i of the other.
                        marker.setRelatedObject(file);
                        mapSearch.markers.add(marker);
                        mapSearch.pins.add(file);
                    }
                    mapSearch.mapView.getOverlays().addAll(mapSearch.markers);
                }
                mapSearch.mapView.invalidate();
                break;
            }
            default:
                break;
        }
    }
}
