// Stand-in (not served): a plugin's event-channel holder; only the members that the code calls.
package results;

public class ChannelResultSink {
    public static class Sink { public void send(Object value) {} }
    public Sink sink = new Sink();
}
