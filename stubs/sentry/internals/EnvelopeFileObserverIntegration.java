// Stand-in (not served): the outbox observer integration of a newer Sentry Android than the served 8.12.0, whose lock, closed flag and sender (u, t, a) this merged kind reaches; only the members that the code calls.
package sentry.internals;

public class EnvelopeFileObserverIntegration {
    public final AutoClosableReentrantLock u = new AutoClosableReentrantLock();
    public boolean t;
    public void a(io.sentry.IScopes scopes, io.sentry.SentryOptions options, String path) {}
}
