// Stand-in (not served): media3 VideoFrameReleaseHelper internals; only the members that the code calls.
package render;

public class FrameTiming {
    public long vsyncDurationNs;
    public long vsyncOffsetNs;
}
