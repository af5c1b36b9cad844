// Stand-in for the image loader's memory cache (Glide's LruResourceCache, renamed and merged): the
// recycler that evicted resources go back to. Members called only.
package resource;

public class LruResourceCache {
    public interface Recycler {
        void recycle(CacheResource resource, boolean forceNextFrame);
    }

    public Recycler recycler;
}
