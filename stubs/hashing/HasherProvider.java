// Stand-in for the image loader's object-pool factory (Glide's FactoryPools, renamed). Members called only.
package hashing;

public interface HasherProvider {
    Hasher getHasher();
}
