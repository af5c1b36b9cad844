package de;

import android.util.Log;

/** Notes that SettingsTheme switched the file items to the grid layout; nothing in the tree reads it back. */
public final class GridLayoutRecorder {
    public static void record() {
        Log.d("file_item_layout", "GRID");
    }
}
