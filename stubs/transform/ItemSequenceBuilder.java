// Stand-in (not served): media3-transformer Composition.Builder internals; only the members that the code calls.
package transform;

public class ItemSequenceBuilder {
    public collect.ImmutableList sequences;
    public ItemSequenceBuilder copy() { return new ItemSequenceBuilder(); }
    public void finish() {}
}
