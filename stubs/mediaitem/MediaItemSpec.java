// Stand-in (not served): media3 MediaItem internals; only the members that the code calls.
package mediaitem;

public class MediaItemSpec {
    public timing.TimeSlice range = new timing.TimeSlice();
    public ClippingBuilder toBuilder() { return new ClippingBuilder(); }
}
