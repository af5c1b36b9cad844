package registry;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** The screens opened so far, newest last; a screen gone from memory drops out. */
public final class ActivityStack {
    public static final ActivityStack INSTANCE = new ActivityStack();

    public final List<WeakReference<Activity>> stack = new ArrayList<>();

    private ActivityStack() {
    }

    public final synchronized void push(Activity activity) {
        for (int i = stack.size() - 1; i >= 0; i--)
            if (stack.get(i).get() == null) stack.remove(i);
        stack.add(new WeakReference<>(activity));
    }

    /** The newest screen still open, or null. */
    public final synchronized Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity != null && !activity.isFinishing()) return activity;
        }
        return null;
    }
}
