// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package k0;

/** VideoCompositorSettings; r = DEFAULT. */
public final class Y_2 {
    public static final Y_2 r = new Y_2();
}
