// Stand-in (not served): media3 Format under another name; only the members that the code calls.
package mediacommon;

public class TrackFormat {
    public String sampleMimeType;
    public String codecs;
}
