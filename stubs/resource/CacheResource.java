// Stand-in for the image loader's cached resource (Glide's Resource, renamed). Members called only.
package resource;

public interface CacheResource {
    int getSize();
}
