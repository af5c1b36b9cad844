// Stand-in for the Flutter engine (a host program, not rebuilt): the activity binding that the
// engine hands to activity-aware plugins; it passes the activity's results to the listeners added.
package engine;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import d6.n_2;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public class ActivityBinding implements ActivityPluginBinding {
    private final Activity activity;
    private final List<n_2> resultListeners = new ArrayList<>();

    public ActivityBinding(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void c(n_2 listener) {
        resultListeners.add(listener);
    }

    @Override
    public void b(n_2 listener) {
        resultListeners.remove(listener);
    }

    /** Hands an activity result to the listeners until one handles it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (n_2 listener : new ArrayList<>(resultListeners)) {
            if (listener.a(requestCode, resultCode, data)) return true;
        }
        return false;
    }
}
