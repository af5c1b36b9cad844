// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package d0;

/** MediaItem. */
public final class A_2 {
    public final String mediaId;
    public final v_2 clippingConfiguration;
    public final x_2 localConfiguration;

    public A_2(String mediaId, v_2 clipping, x_2 localConfiguration, w_2 liveConfiguration, D mediaMetadata, y_2 requestMetadata) {
        this.mediaId = mediaId;
        this.clippingConfiguration = clipping;
        this.localConfiguration = localConfiguration;
    }
}
