// Stand-in (not served): media3 ExoPlayer internals; only the members that the code calls.
package playback;

public class PlayerMessage {
    public int count;
    public boolean hasPosition;
    public long position;
    public boolean hasRepeat;
    public int repeatMode;
    public PlaybackInfoPosition info;
}
