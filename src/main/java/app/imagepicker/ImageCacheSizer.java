/*
 * Weighs entries for a size-bounded cache, counting each CacheResource by its own size and a null
 * item as 1, and on eviction passes the resource to the linked cache's recycler.
 */
package app.imagepicker;

import resource.CacheResource;
import resource.LruResourceCache;
import cache.CacheWeigher;

public final class ImageCacheSizer extends CacheWeigher {
  /**
   * Must be set before evictions happen; while it is null, evicted resources are dropped without
   * recycling.
   */
  public LruResourceCache cache;

  public ImageCacheSizer(long maxMemoryKb) {
    super(maxMemoryKb);
  }

  @Override
  public final int getSize(Object item) {
    CacheResource resource = (CacheResource) item;
    if (resource == null) {
      return 1;
    }
    return resource.getSize();
  }

  @Override
  public final void onItemEvicted(Object key, Object item) {
    CacheResource evictedResource = (CacheResource) item;
    LruResourceCache cacheInstance = this.cache;
    // Hand the evicted resource back for recycling
    if (cacheInstance != null && evictedResource != null) {
      cacheInstance.recycler.recycle(evictedResource, true);
    }
  }
}
