// Stand-in (not served): a Sentry Android listener under an R8 name; only the members that the code calls.
package io.sentry.android.core;

public interface w0 {
    void d();
}
