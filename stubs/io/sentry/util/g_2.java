// Stand-in for the video transcoder library that the compress operation uses (not served), under
// the invented names the code uses. R8 put Sentry's class-loading helper under the same name: o
// (used by io.sentry.android.core.c0_2).
package io.sentry.util;

/** A track validator or resampler of the transcoder (its name only collides with Sentry's package). */
public final class g_2 {
    public g_2(int kind) {
    }

    public static Object o(String className, io.sentry.ILogger logger) {
        return null;
    }
}
