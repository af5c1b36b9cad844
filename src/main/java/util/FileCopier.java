package util;

import android.content.Context;

/** Where the app keeps the media it copies in, and how stored paths resolve against it. */
public class FileCopier {
    private static String mediaDirectory;

    /** The app's media folder, with a trailing slash; it is remembered for toAbsolute. */
    public static String getMediaDirectory(Context context) {
        java.io.File dir = new java.io.File(context.getFilesDir(), "media");
        dir.mkdirs();
        mediaDirectory = dir.getAbsolutePath() + "/";
        return mediaDirectory;
    }

    /** A path from the root of the file system or a URL, as opposed to one inside the media folder. */
    public static boolean isAbsolute(String path) {
        return path.startsWith("/") || path.contains("://");
    }

    public static String toAbsolute(String path) {
        return (mediaDirectory != null ? mediaDirectory : "") + path;
    }
}
