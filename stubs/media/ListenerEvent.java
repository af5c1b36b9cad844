// Stand-in (not served): media3 ListenerSet.Event internals; only the members that the code calls.
package media;

public interface ListenerEvent {
    void invoke(Object listener);
}
