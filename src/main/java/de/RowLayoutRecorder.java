package de;

import android.util.Log;

/** Notes that SettingsTheme switched the file items to the row layout; nothing in the tree reads it back. */
public final class RowLayoutRecorder {
    public static void record() {
        Log.d("file_item_layout", "ROW");
    }
}
