// Stand-in for the image loader's registry of model loaders (Glide's MultiModelLoaderFactory,
// renamed and merged). Members called only: it builds a loader for a model and data class.
package loader;

public class ModelLoaderRegistry {
    public ModelLoader build(Class<?> modelClass, Class<?> dataClass) {
        return new ModelLoader() {
        };
    }
}
