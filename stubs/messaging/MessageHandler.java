// Stand-in (not served): media3 SystemHandlerWrapper internals; only the members that the code calls.
package messaging;

public class MessageHandler {
    public android.os.Handler handler;
    public static MessageBuilder obtainBuilder() { return new MessageBuilder(); }
}
