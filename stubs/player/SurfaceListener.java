// Stand-in (not served): media3 ExoPlayer internals; only the members that the code calls.
package player;

public class SurfaceListener {
    public static class Player { public TrackSelectionRequest selectionRequest; public void setVideoSurface(android.view.Surface surface) {} }
    public Player player = new Player();
}
