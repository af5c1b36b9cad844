// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package d0;

/** Builds the clipping configuration from its builder. */
public final class u_2 {
    private final H2.d_2 builder;

    public u_2(H2.d_2 builder) {
        this.builder = builder;
    }

    public H2.d_2 a() {
        return builder;
    }
}
