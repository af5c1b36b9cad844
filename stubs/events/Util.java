// Stand-in (not served): media3 Util internals; only the members that the code calls.
package events;

public class Util {
    public static final int sdkInt = android.os.Build.VERSION.SDK_INT;
    public static String code(int code) { return String.valueOf(code); }
    public static String message(int code) { return String.valueOf(code); }
    public static RuntimeException castError(Object value) { return new ClassCastException(); }
}
