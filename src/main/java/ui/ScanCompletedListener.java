package ui;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/** Told when the media scanner has added a saved image to the gallery. */
public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    public static final ScanCompletedListener INSTANCE = new ScanCompletedListener();

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("ExternalStorage", "Scanned " + path + ": " + uri);
    }
}
