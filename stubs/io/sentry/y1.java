// Stand-in (not served): Sentry's Span under an R8 name; only the members that the code calls.
package io.sentry;

public abstract class y1 implements io.sentry.ISpan {
    public boolean f;
    public Object b;
}
