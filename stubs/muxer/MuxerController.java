// Stand-in (not served): media3-transformer internals; only the members that the code calls.
package muxer;

public class MuxerController {
    public static class Track { public void release() {} public void start() {} }
    public static class TrackFactory { public Track create(MuxerTrackInfo info, android.os.Looper looper, MuxerController controller, Object options) { return new Track(); } }
    public boolean released;
    public long currentDuration;
    public Track current;
    public boolean started;
    public int index;
    public final java.util.List<Object> tracks = new java.util.ArrayList<>();
    public int loopCount;
    public TrackFactory factory;
    public Object options;
    public void flush() {}
    public void onError(MuxerError error) {}
}
