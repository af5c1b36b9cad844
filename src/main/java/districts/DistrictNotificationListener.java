package districts;

import com.calmemex.android.activity.map.MapSearch;

import org.osmdroid.util.GeoPoint;

import dialogs.OptionsMenuDialog;

/** Option-list choices whose case is picked by kind; host is cast per case. */
public final class DistrictNotificationListener implements OptionsMenuDialog.Listener {
    public final Object host;
    public final int kind;

    public DistrictNotificationListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onOptionSelected(String key) {
        switch (kind) {
            case 7: {
                // MapSearch's places found: the map moves to the chosen one ("lat,lng") and the
                // files around it are shown.
                MapSearch mapSearch = (MapSearch) host;
                String[] point = key.split(",");
                GeoPoint place = new GeoPoint(Double.parseDouble(point[0]), Double.parseDouble(point[1]));
                mapSearch.mapView.getController().animateTo(place, 16.0, 100L);
                mapSearch.searchNearby(place);
                break;
            }
            default:
                break;
        }
    }
}
