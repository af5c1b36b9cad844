// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package d0;

/** MediaItem.LiveConfiguration. */
public final class w_2 {
    public w_2(Q2.X_2 builder) {
    }
}
