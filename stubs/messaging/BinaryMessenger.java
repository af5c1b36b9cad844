// Stand-in (not served): a plugin's event sink holder; only the members that the code calls.
package messaging;

public class BinaryMessenger {
    public static class Sink { public void send(Object value) {} }
    public Sink sink = new Sink();
}
