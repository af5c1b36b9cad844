// Stand-in (not served): a library logger; only the members that the code calls.
package logging;

public class Logger {
    public static void report(Throwable error) { android.util.Log.w("Logger", error); }
}
