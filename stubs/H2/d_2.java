// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package H2;

/** ClippingConfiguration.Builder: start and end position. */
public final class d_2 {
    public long a;
    public long b = Long.MIN_VALUE;
}
