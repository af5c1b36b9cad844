// Stand-in (not served): Sentry's debug-meta loader under an R8 name; only the members that the code calls.
package io.sentry.internal.debugmeta;

public class b_2 {
    public b_2(android.content.Context context, int kind) {}
}
