// Stand-in (not served): media3 SystemHandlerWrapper.SystemMessage internals; only the members that the code calls.
package messaging;

public class MessageBuilder {
    public android.os.Message message;
    public void send() { if (message != null) message.sendToTarget(); }
}
