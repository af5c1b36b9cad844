// Stand-in for the image loader's screen-dimensions helper (Glide's memory-size calculation, renamed
// and merged; kind picks the use). Members called only.
package util;

import android.util.DisplayMetrics;

public class NetworkUtils {
    public final DisplayMetrics displayMetrics;
    public final int kind;

    public NetworkUtils(DisplayMetrics displayMetrics, int kind) {
        this.displayMetrics = displayMetrics;
        this.kind = kind;
    }
}
