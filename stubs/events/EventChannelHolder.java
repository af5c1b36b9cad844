// Stand-in (not served): a plugin's result holder; only the members that the code calls.
package events;

public class EventChannelHolder {
    public io.flutter.plugin.common.a_2 result;
    public static class Sink { public void endOfStream() {} }
    public Sink sink = new Sink();
}
