// Stand-in (not served): a Sentry helper under an R8 name; only the members that the code calls.
package io.sentry.util;

public class a_2 {
    public static void v(Throwable error) {}
}
