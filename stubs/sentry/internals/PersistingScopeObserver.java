// Stand-in (not served): Sentry's PersistingScopeObserver of the shrunk build, whose options field (a) the merged kind reads; only the members that the code calls.
package sentry.internals;

public class PersistingScopeObserver {
    public io.sentry.SentryOptions a;
}
