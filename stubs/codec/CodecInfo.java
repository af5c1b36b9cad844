// Stand-in (not served): media3 MediaCodecInfo internals; only the members that the code calls.
package codec;

public class CodecInfo {
    public boolean supports(player.TrackFormat format) throws QueryException { return false; }
}
