// Stand-in (not served): Sentry Android internals under an R8 name; only the members that the code calls.
package io.sentry.android.core;

public class d0_2 {
    public final java.util.concurrent.atomic.AtomicLong r = new java.util.concurrent.atomic.AtomicLong();
}
