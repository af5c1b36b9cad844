// Stand-in for the image loader's model-loader factory (Glide's ModelLoaderFactory, renamed and
// merged). Members called only.
package loader;

public interface ModelLoaderProvider {
    ModelLoader createModelLoader(ModelLoaderRegistry registry);
}
