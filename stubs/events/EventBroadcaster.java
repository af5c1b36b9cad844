// Stand-in (not served): media3 ListenerSet internals; only the members that the code calls.
package events;

public class EventBroadcaster {
    public void onIterationFinished(Object listener, Object flags) {}
}
