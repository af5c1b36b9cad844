// Stand-in (not served): media3-transformer EditedMediaItem.Builder internals; only the members that the code calls.
package transform;

public class ItemBuilder {
    public mediaitem.MediaItemSpec mediaItem;
    public boolean isSelected;
    public boolean isLooping;
    public long durationUs;
    public int repeatCount;
    public ItemFlags flags;
}
