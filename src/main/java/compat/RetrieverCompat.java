package compat;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Reads a frame scaled to fit a square of the given size, keeping its aspect ratio (API 27+).
 */
public final class RetrieverCompat {
    public static Bitmap getScaledFrameAtTime(MediaMetadataRetriever retriever, long timeUs, int option, int size) {
        return retriever.getScaledFrameAtTime(timeUs, option, size, size);
    }
}
