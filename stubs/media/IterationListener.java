// Stand-in (not served): media3 ListenerSet.IterationFinishedEvent internals; only the members that the code calls.
package media;

public interface IterationListener {
    void applyToArray(Object listener, Flags flags);
}
