// Stand-in (not served): media3 video internals; only the members that the code calls.
package video;

public class VideoSurfaceHolder {
    public android.graphics.SurfaceTexture surfaceTexture;
    public android.view.Surface surface;
    public final java.util.concurrent.CopyOnWriteArrayList<playback.SurfaceListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
}
