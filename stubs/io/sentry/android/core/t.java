// Stand-in (not served): Sentry Android internals under an R8 name; only the members that the code calls.
package io.sentry.android.core;

public class t {
    public void a(Object value, boolean flag) {}
}
