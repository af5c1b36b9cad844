// Stand-in (not served): media3 ExoPlayer internals; only the members that the code calls.
package playback;

public class PlaybackInternal {
    public analytics.AnalyticsCollector analyticsCollector;
}
