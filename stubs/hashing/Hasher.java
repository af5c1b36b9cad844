// Stand-in for the image loader's poolable digest holder (Glide's SafeKeyGenerator pool entry,
// renamed). Type only.
package hashing;

public class Hasher {
}
