// Stand-in (not served): media3-transformer EditedMediaItemSequence internals; only the members that the code calls.
package transform;

public class SequenceEntry {
    public collect.ImmutableList items;
    public SequenceEntry(int flags, java.util.List<?> items) { this.items = collect.ImmutableList.copyOf(items); }
}
