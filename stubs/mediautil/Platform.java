// Stand-in (not served): media3 Util under another name; only the members that the code calls.
package mediautil;

public class Platform {
    public static final int sdkInt = android.os.Build.VERSION.SDK_INT;
    public static final String device = android.os.Build.DEVICE;
    public static final String deviceDebugInfo = android.os.Build.DEVICE;
    public static long constrainValue(long value, long min, long max) { return Math.max(min, Math.min(value, max)); }
}
