// Stand-in (not served): Sentry Android internals under an R8 name; only the members that the code calls.
package io.sentry.android.core;

public class i_2 {
    public void h(boolean value) {}
}
