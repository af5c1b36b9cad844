package preview;

import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.util.GeoPoint;

import com.calmemex.android.activity.file.FilePreview;

/** Taps on the preview's map: the map only shows the file's place, so taps pass through. */
public final class MapOverlayCallback implements MapEventsReceiver {
    public final FilePreview host;

    public MapOverlayCallback(FilePreview host) {
        this.host = host;
    }

    @Override
    public boolean singleTapConfirmedHelper(GeoPoint p) {
        return false;
    }

    @Override
    public boolean longPressHelper(GeoPoint p) {
        return false;
    }
}
