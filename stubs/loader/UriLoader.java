// Stand-in for the image loader's URI model loader (Glide's UriLoader, renamed and merged): it wraps
// what loads the data. Members called only.
package loader;

import android.content.Context;

public class UriLoader implements ModelLoader {
    public final Context context;
    public final Object source;

    public UriLoader(Context context, Object source) {
        this.context = context;
        this.source = source;
    }
}
