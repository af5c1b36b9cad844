// Stand-in (not served): a Guava-style list builder inside media3-transformer; only the members that the code calls.
package collect;

public class ImmutableListBuilder {
    public collect.EditedMediaItem build() { return new collect.EditedMediaItem(); }
}
