// Stand-in (not served): the connectivity plugin's capability reader; only the members that the code calls.
package net;

public class NetworkUtils {
    public static Object fromCapabilities(android.net.NetworkCapabilities capabilities) { return capabilities; }
}
