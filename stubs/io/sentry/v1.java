// Stand-in (not served): Sentry's SentryTracer finish status under an R8 name; only the members that the code calls.
package io.sentry;

public class v1 {
    public boolean a;
    public SpanStatus b;
}
