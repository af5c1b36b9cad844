// Stand-in (not served): media3 internals; only the members that the code calls.
package renderer;

public interface ParametersListener {
    void updateState(mediacommon.PlaybackSettings settings);
}
