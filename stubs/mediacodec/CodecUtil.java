// Stand-in (not served): media3 MediaCodecUtil under another name; only the members that the code calls.
package mediacodec;

public class CodecUtil {
    public static class ProfileAndLevel { public Object first; public Object second; }
    public static String alternativeCodecMimeType(mediacommon.TrackFormat format) { return null; }
    public static ProfileAndLevel codecProfileAndLevel(mediacommon.TrackFormat format) { return null; }
}
