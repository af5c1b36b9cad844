// Stand-in (not served): media3 PlayerMessage internals; only the members that the code calls.
package player;

public class PlayerMessage {
    public static class Recipient { public void handle(int type, Object payload) throws PlaybackException {} }
    public Recipient recipient = new Recipient();
    public int type;
    public Object payload;
    public void markProcessed(boolean processed) {}
}
