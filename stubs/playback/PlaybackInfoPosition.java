// Stand-in (not served): media3 ExoPlayer internals; only the members that the code calls.
package playback;

public class PlaybackInfoPosition {
    public Timeline timeline;
    public source.MediaPeriodId periodId;
    public long positionUs;
    public long currentPositionUs;
}
