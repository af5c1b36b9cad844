// Stand-in for the Flutter engine's injector (the engine is a host program, not rebuilt) under the
// name the code uses: one instance for the process, holding the engine's loader. R8 merged a
// media3-transformer holder into it (dispatch.Dispatcher kind 15 reads tag and uri).
package cache;

import store.WidgetStore;

public class CacheEntry {
    private static CacheEntry instance;

    public final Object store = new WidgetStore();
    public Object tag;
    public Object uri;

    public static synchronized CacheEntry getInstance() {
        if (instance == null) instance = new CacheEntry();
        return instance;
    }
}
