// Stand-in (not served): media3-transformer internals; only the members that the code calls.
package muxer;

public class MuxerEventQueue {
    public messaging.MessageHandler handler;
    public void checkState() {}
}
