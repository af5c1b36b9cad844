// Stand-in (not served): a plugin's event-channel holder; only the members that the code calls.
package eventchannel;

public class EventChannelHolder {
    public static class Sink { public void send(Object value) {} }
    public Sink sink = new Sink();
    public io.flutter.plugin.common.a_2 result;
}
