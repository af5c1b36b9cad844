// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package d0;

/** MimeTypes: h = normalizeMimeType, e = isAudio. */
public final class G_2 {
    public static String h(String mimeType) {
        return mimeType == null ? null : mimeType.trim().toLowerCase(java.util.Locale.US);
    }

    public static boolean e(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }
}
