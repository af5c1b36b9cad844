// Stand-in (not served): Sentry's shake-to-report integration (not in 8.12.0) internals; only the members that the code calls.
package io.sentry.android.core;

public class FeedbackShakeIntegration {
    public java.lang.ref.Reference v;
    public Object t;
    public boolean u;
    public boolean a(android.app.Activity activity) { return false; }
}
