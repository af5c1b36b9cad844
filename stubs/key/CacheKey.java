// Stand-in for the image loader's cache key (Glide's Key, renamed). Type only.
package key;

public interface CacheKey {
}
