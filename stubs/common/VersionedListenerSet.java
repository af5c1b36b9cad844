// Stand-in (not served): media3 ListenerSet internals; only the members that the code calls.
package common;

public class VersionedListenerSet {
    public final Object lock = new Object();
    public int version;
    public void sendEvent(int eventFlag, Object event) {}
}
