// Stand-in (not served): media3 track-selection internals; only the members that the code calls.
package trackselection;

public class TrackInfo {
    public TrackInfo(int rendererIndex, mediacommon.MediaTrackGroup group, int trackIndex, SelectionParameters parameters, int support) {}
}
