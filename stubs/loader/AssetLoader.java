// Stand-in for the image loader's asset/resource model loader (Glide's AssetUriLoader, renamed and
// merged; mode picks the data it opens). Members called only.
package loader;

import android.content.Context;

public class AssetLoader implements ModelLoader {
    public final Context context;
    public final int mode;

    public AssetLoader(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }
}
