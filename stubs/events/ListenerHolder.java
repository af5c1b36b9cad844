// Stand-in (not served): media3 ListenerSet.ListenerHolder internals; only the members that the code calls.
package events;

public class ListenerHolder {
    public static class FlagsBuilder { public Object build() { return null; } }
    public boolean released;
    public boolean hasPendingEvents;
    public Object listener;
    public FlagsBuilder flagsBuilder = new FlagsBuilder();
}
