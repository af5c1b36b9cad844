// Stand-in (not served): media3 display-listener internals; only the members that the code calls.
package registry;

public interface Registrant {
    void updateRefreshRate(android.view.Display display);
}
