// Stand-in for the image picker's debug logger (plugin code, renamed; not on Maven): it logs a named
// value at debug level.
package debug;

import android.util.Log;

public final class DebugLog {
    private DebugLog() {
    }

    public static void log(String name, float value) {
        Log.d("ImageResizer", name + ": " + value);
    }
}
