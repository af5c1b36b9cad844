// Stand-in (not served): a media codec start-up holder from a bundled plugin; only the members that the code calls.
package mediacodec;

public class CodecStarter {
    public final Object lock = new Object();
    public boolean released;
    public long pendingStarts;
    public IllegalStateException startError;
    public void onStarted() {}
}
