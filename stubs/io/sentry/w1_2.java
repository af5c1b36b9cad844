// Stand-in (not served): Sentry's SentryTracer internals under an R8 name; only the members that the code calls.
package io.sentry;

public abstract class w1_2 implements io.sentry.ITransaction {
    public CompositePerformanceCollector q;
    public v1 f = new v1();
    public TransactionOptions r = new TransactionOptions();
    public final java.util.List<y1> c = new java.util.concurrent.CopyOnWriteArrayList<>();
    public void w(SpanStatus status, Object timestamp) {}
    public void q() {}
}
