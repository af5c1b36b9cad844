// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package d0;

/** MediaItem.ClippingProperties. */
public final class v_2 {
    public final long startUs;
    public final long endUs;

    public v_2(H2.d_2 builder) {
        this.startUs = builder.a;
        this.endUs = builder.b;
    }
}
