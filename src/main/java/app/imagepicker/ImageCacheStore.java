/*
 * Contract for a key-addressed file store: add entries, look up files, clear all.
 */
package app.imagepicker;

import key.CacheKey;
import entry.CacheEntry;

import java.io.File;

public interface ImageCacheStore {
  void put(CacheKey key, CacheEntry entry);

  File getFile(CacheKey key);

  void clear();
}
