// Stand-in (not served): media3 MediaItem.Builder internals; only the members that the code calls.
package mediaitem;

public class ClippingBuilder {
    public Object endUs;
    public MediaItemSpec build() { return new MediaItemSpec(); }
}
