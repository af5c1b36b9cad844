// Stand-in (not served): media3 Log under another name; only the members that the code calls.
package mediautil;

public class MediaLog {
    public static void warn(String tag, String message) { android.util.Log.w(tag, message); }
}
