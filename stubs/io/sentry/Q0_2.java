// Stand-in (not served): Sentry's SentryClient internals under an R8 name; only the members that the code calls.
package io.sentry;

public class Q0_2 {
    public SentryOptions b;
}
