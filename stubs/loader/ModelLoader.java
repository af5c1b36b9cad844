// Stand-in for the image loader's model loader (Glide's ModelLoader, renamed inside classes that R8
// merged; the merged members cannot be matched to Glide's). Type only.
package loader;

public interface ModelLoader {
}
