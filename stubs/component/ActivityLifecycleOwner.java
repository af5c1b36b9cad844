// Stand-in (not served): androidx's LifecycleOwner under another name; only the members that the code calls.
package component;

public interface ActivityLifecycleOwner {
    androidx.lifecycle.Lifecycle getLifecycle();
}
