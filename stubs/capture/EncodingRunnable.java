// Stand-in (not served): the record plugin's recording thread; only the members that the code calls.
package capture;

public class EncodingRunnable {
    public Object config;
    public stream.MuxerSession session;
    public Object worker;
    public Object paused;
    public Object listener;
    public Object resumeSignal;
    public EncoderFactory factory() { return null; }
    public void release(stream.MuxerSession session, encoding.FrameEncoder encoder) {}
    public void onStarted() {}
    public boolean isRunning() { return false; }
}
