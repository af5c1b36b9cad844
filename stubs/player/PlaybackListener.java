// Stand-in (not served): media3 Player.Listener internals; only the members that the code calls.
package player;

public interface PlaybackListener {
    void onSelectionRequest(TrackSelectionRequest request);
    void onItems(java.util.List<?> items);
    void onMetaEntries(meta.MetaEntries entries);
    void onDeviceDetails(DeviceDetails details);
    void onMediaItemHolder(render.MediaItemHolder holder);
}
