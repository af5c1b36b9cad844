// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package Q2;

/** MediaItem.LiveConfiguration.Builder. */
public final class X_2 {
}
