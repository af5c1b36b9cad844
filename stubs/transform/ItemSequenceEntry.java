// Stand-in (not served): media3-transformer EditedMediaItem internals; only the members that the code calls.
package transform;

public class ItemSequenceEntry {
    public mediaitem.MediaItemSpec spec;
    public ItemSequenceEntry(mediaitem.MediaItemSpec spec, boolean selected, boolean looping, long durationUs, int repeatCount, ItemFlags flags) { this.spec = spec; }
    public ItemBuilder toBuilder() { return new ItemBuilder(); }
}
