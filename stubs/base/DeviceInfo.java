// Stand-in (not served): media3 Util internals; only the members that the code calls.
package base;

public class DeviceInfo {
    public static long normalize(long value) { return value; }
    public static long offsetOf(long value) { return value; }
}
