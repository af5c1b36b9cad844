// Stand-in for the Flutter engine's loader (the engine is a host program, not rebuilt) under the name
// the code uses: init starts loading the engine's assets, refresh waits until that is done.
package store;

import android.content.Context;

public class WidgetStore {
    public Context context;
    public boolean started;
    public boolean ready;

    public void init(Context context) {
        if (started) return;
        this.context = context.getApplicationContext();
        started = true;
    }

    public void refresh(Context context, String[] args) {
        if (!started) throw new IllegalStateException("refresh must be called after init");
        ready = true;
    }
}
