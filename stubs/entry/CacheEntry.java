// Stand-in for the image loader's disk-cache entry (Glide, renamed). Type only.
package entry;

public interface CacheEntry {
}
