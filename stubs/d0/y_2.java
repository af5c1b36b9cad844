// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package d0;

/** MediaItem.RequestMetadata; a = EMPTY. */
public final class y_2 {
    public static final y_2 a = new y_2();
}
