// Stand-in (not served): media3 ExoPlayer internals; only the members that the code calls.
package media;

public class PlayerCallbacks {
    public playback.SurfaceListener renderer;
}
