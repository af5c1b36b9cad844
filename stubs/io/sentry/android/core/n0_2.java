// Stand-in (not served): Sentry Android's continuous profiler internals under an R8 name; only the members that the code calls.
package io.sentry.android.core;

public class n0_2 {
    public final java.util.concurrent.atomic.AtomicBoolean C = new java.util.concurrent.atomic.AtomicBoolean();
}
