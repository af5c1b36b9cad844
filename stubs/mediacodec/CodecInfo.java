// Stand-in (not served): media3 MediaCodecInfo under another name; only the members that the code calls.
package mediacodec;

public class CodecInfo {
    public String mimeType;
    public String codecMimeType;
    public String name;
    public boolean isVideo;
    public android.media.MediaCodecInfo.CodecCapabilities capabilities;
}
