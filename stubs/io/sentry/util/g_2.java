// Stand-in for the video transcoder library that the compress operation uses (not served), under
// the invented names the code uses.
package io.sentry.util;

/** A track validator or resampler of the transcoder (its name only collides with Sentry's package). */
public final class g_2 {
    public g_2(int kind) {
    }
}
