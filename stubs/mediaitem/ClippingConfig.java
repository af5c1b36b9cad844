// Stand-in (not served): media3 MediaItem.ClippingConfiguration internals; only the members that the code calls.
package mediaitem;

public class ClippingConfig {
    public ClippingConfig(timing.TimeSlice slice) {}
    public Object build() { return this; }
}
