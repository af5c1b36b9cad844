// Stand-in (not served): media3 ListenerSet.Event internals; only the members that the code calls.
package observer;

public interface ListenerEvent {
    void invoke(int version);
}
