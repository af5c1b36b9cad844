// Stand-in (not served): media3 ExoPlayer internals; only the members that the code calls.
package playback;

public class ExoPlayerImpl {
    public int pendingOps;
    public long pendingPosition;
    public boolean hasPendingPosition;
    public int pendingRepeatMode;
    public PlaybackInfoPosition playbackInfo;
    public int pendingIndex;
    public long pendingPositionUs;
    public final java.util.List<Object> periodHolders = new java.util.ArrayList<>();
    public TimelinePeriod period;
    public common.VersionedListenerSet listeners;
    public analytics.AnalyticsCollector analyticsCollector;
    /**
     * Empty here, unlike media3's ExoPlayerImpl, which applies new playback info and notifies
     * listeners.
     */
    public void updatePlaybackInfo(PlaybackInfoPosition info, int reason, int repeatMode, boolean a, boolean resetPosition, long position, long positionUs, int index) {}
    public void setVideoSurfaceInternal(android.view.Surface surface) {}
}
