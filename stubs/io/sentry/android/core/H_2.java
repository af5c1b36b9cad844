// Stand-in (not served): Sentry Android internals under an R8 name; only the members that the code calls.
package io.sentry.android.core;

public class H_2 {
    public static final H_2 v = new H_2();
    public Boolean u;
}
