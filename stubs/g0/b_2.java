// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package g0;

/** media3 Assertions: f = checkArgument, e = checkArgument with a message, l = checkState. */
public final class b_2 {
    public static void f(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }

    public static void e(String message, boolean expression) {
        if (!expression) throw new IllegalArgumentException(message);
    }

    public static void l(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }
}
