// Stand-in (not served): media3 TrackGroup under another name; only the members that the code calls.
package mediacommon;

public class MediaTrackGroup {
    public int length;
}
