package be;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;

/** Process-wide state that the screens share. */
public final class AppState {
    /** The screen size in pixels, set by {@link #bind}. */
    public static Point screenSize = new Point();
    /** The status bar height in pixels; 0 until a screen measures it. */
    public static int statusBarHeight;

    private AppState() {
    }

    /** Takes the screen size from a starting screen. */
    public static void bind(Activity activity) {
        UiUtils.initialize(activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenSize = new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
