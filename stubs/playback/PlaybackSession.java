// Stand-in (not served): media3 internals; only the members that the code calls.
package playback;

public class PlaybackSession {
    public mediacommon.MediaInfo mediaInfo;
}
