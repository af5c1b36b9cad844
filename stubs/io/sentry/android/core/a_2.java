// Stand-in (not served): Sentry Android's tracker internals under an R8 name; only the members that the code calls.
package io.sentry.android.core;

public class a_2 {
    public long y;
    public final java.util.concurrent.atomic.AtomicBoolean z = new java.util.concurrent.atomic.AtomicBoolean();
}
