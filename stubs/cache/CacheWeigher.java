// Stand-in for the image loader's size-bounded cache base (Glide's LruCache, renamed and merged):
// the two hooks a subclass overrides. Members called only.
package cache;

public abstract class CacheWeigher {
    public final long maxSize;

    public CacheWeigher(long maxSize) {
        this.maxSize = maxSize;
    }

    public int getSize(Object item) {
        return 1;
    }

    public void onItemEvicted(Object key, Object item) {
    }
}
