// Stand-in (not served): a bundled plugin's encoder internals; only the members that the code calls.
package encoding;

public class AudioEncoder {
    public boolean released;
    public final java.util.List<Object> pendingFrames = new java.util.ArrayList<>();
    public int drainCount;
    public java.util.concurrent.Semaphore drainPermit;
    public void drain() {}
}
