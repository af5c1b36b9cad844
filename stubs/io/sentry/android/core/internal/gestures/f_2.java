// Stand-in (not served): Sentry Android's gesture listener internals under an R8 name; only the members that the code calls.
package io.sentry.android.core.internal.gestures;

public class f_2 {
    public io.sentry.SentryOptions t;
}
