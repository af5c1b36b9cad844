// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package g0;

/** media3 Util; t = msToUs (an unset time stays unset). */
public final class v_2 {
    public static long t(long timeMs) {
        return timeMs == -9223372036854775807L || timeMs == Long.MIN_VALUE ? timeMs : timeMs * 1000;
    }
}
