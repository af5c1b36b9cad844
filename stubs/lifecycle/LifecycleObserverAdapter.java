// Stand-in (not served): an androidx lifecycle observer; only the members that the code calls.
package lifecycle;

public class LifecycleObserverAdapter implements androidx.lifecycle.LifecycleObserver {
    public LifecycleObserverAdapter(component.ActivityResultCallback callback, component.ActivityLifecycleOwner owner, int kind) {}
}
