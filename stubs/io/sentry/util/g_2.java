// Stand-in (not served): Sentry's LoadClass helper under an R8 name; only the members that the code calls.
package io.sentry.util;

public class g_2 {
    public static Object o(String className, io.sentry.ILogger logger) { return null; }
}
