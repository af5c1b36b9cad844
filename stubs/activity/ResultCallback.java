// Stand-in (not served): androidx ActivityResultCallback under another name; only the members that the code calls.
package activity;

public interface ResultCallback<T> {
    void onScreenshotSelected(T result);
}
