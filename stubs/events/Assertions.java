// Stand-in (not served): media3 Assertions internals; only the members that the code calls.
package events;

public class Assertions {
    public static void checkArgument(boolean expression) { if (!expression) throw new IllegalArgumentException(); }
    public static void logError(String tag, String message, Throwable error) { android.util.Log.e(tag, message, error); }
}
