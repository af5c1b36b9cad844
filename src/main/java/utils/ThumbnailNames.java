package utils;

import android.content.Context;

/** The app's own folder for working copies, and the stored sync mode. */
public final class ThumbnailNames {

    private ThumbnailNames() {
    }

    /** The app's private files folder. */
    public static String getDirectory(Context context) {
        return context.getFilesDir().getPath();
    }

    /** Stores how the account's data reaches the server ("offline" while a backup is imported). */
    public static void setSyncMode(Context context, String mode) {
        context.getSharedPreferences("sync", Context.MODE_PRIVATE).edit().putString("sync_mode", mode).apply();
    }
}
