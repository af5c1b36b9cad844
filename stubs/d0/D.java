// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package d0;

/** MediaMetadata; y = EMPTY. */
public final class D {
    public static final D y = new D();
}
