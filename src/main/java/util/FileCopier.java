package util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Locale;

/** Copies files and names the folders that the app writes into. */
public final class FileCopier {

    private FileCopier() {
    }

    private static String mediaDirectory;

    /** The app's media folder, with a trailing slash; it is remembered for {@link #toAbsolute}. */
    public static String getMediaDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "media");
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

    /** Copies a stream to another and closes both. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream input = in; OutputStream output = out) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1)
                output.write(buffer, 0, read);
        }
    }

    /** The last part of a path or URL. */
    public static String getFileName(String path) {
        if (path == null)
            return null;
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public static boolean isRemote(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    public static boolean isImage(String path) {
        if (path == null)
            return false;
        String lower = path.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".webp") || lower.endsWith(".gif") || lower.endsWith(".bmp");
    }

    public static File getCacheDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "files");
        dir.mkdirs();
        return dir;
    }

    public static File getGalleryDirectory() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Calmemex");
        dir.mkdirs();
        return dir;
    }

    public static File getExportDirectory() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Calmemex");
        dir.mkdirs();
        return dir;
    }

    /** Where compressed copies of the files to upload go. */
    public static File getOutputDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "compressed");
        dir.mkdirs();
        return dir;
    }

    /** A local path for a content URI: the content is copied into the cache folder. */
    public static String getPath(Uri uri, Context context) {
        if (uri == null)
            return null;
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        String name = getFileName(uri.getLastPathSegment());
        File target = new File(getCacheDirectory(context), name == null ? "file" : name.replace(':', '_'));
        try {
            copy(context.getContentResolver().openInputStream(uri), new FileOutputStream(target));
            return target.getAbsolutePath();
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The name's extension with its dot (".jpg"), or "" when it has none. */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /** The content type that the resolver gives, else the one that the extension names, else "". */
    public static String getMimeType(Uri uri, Context context) {
        String type = "content".equals(uri.getScheme()) ? context.getContentResolver().getType(uri) : null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase(Locale.US);
        if (type == null) type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) type = URLConnection.guessContentTypeFromName("f." + extension);
        return type == null ? "" : type;
    }

    /** Deletes the compressed copies made for uploads. */
    public static void cleanUp(Context context) {
        File[] copies = getOutputDirectory(context).listFiles();
        if (copies != null)
            for (File copy : copies) copy.delete();
    }
}
