// Stand-in (not served): Sentry's cache internals under an R8 name; only the members that the code calls.
package io.sentry.cache;

public class a_2 {
    public io.sentry.SentryOptions r;
}
