package receivers;

import com.calmemex.android.activity.map.MapActivity;

import org.osmdroid.util.GeoPoint;

import dialogs.OptionsMenuDialog;

/** Option-list choices whose case is picked by kind; host is cast per case. */
public final class NotificationReceiver implements OptionsMenuDialog.Listener {
    public final Object host;
    public final int kind;

    public NotificationReceiver(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onOptionSelected(String key) {
        switch (kind) {
            case 4: {
                // MapActivity's places found: the map moves to the chosen one ("lat,lng").
                MapActivity mapActivity = (MapActivity) host;
                String[] point = key.split(",");
                mapActivity.mapView.getController().animateTo(
                        new GeoPoint(Double.parseDouble(point[0]), Double.parseDouble(point[1])), 16.0, 100L);
                break;
            }
            default:
                break;
        }
    }
}
