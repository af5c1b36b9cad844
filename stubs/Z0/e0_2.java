// Stand-in for media3-transformer's Transformer.Builder (not served), under the name the code uses.
package Z0;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class e0_2 {
    /** The builder's listener set: a = add. */
    public static final class Listeners {
        final List<Object> listeners = new ArrayList<>();

        public void a(Object listener) {
            listeners.add(listener);
        }
    }

    final Context context;
    /** The audio MIME type of the output. */
    public String b;
    public final Listeners g = new Listeners();

    public e0_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** build() */
    public f0_2 a() {
        Looper looper = Looper.myLooper();
        return new f0_2(context, b, new ArrayList<>(g.listeners), looper != null ? looper : Looper.getMainLooper());
    }
}
