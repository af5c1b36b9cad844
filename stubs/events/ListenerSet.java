// Stand-in (not served): media3 ListenerSet internals; only the members that the code calls.
package events;

public class ListenerSet {
    public final java.util.concurrent.CopyOnWriteArraySet<Object> holders = new java.util.concurrent.CopyOnWriteArraySet<>();
    public EventBroadcaster broadcaster;
    public boolean released;
}
