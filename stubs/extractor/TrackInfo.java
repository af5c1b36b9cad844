// Stand-in (not served): media3 extractor internals; only the members that the code calls.
package extractor;

public class TrackInfo {
    public long sampleRate;
    public long totalSamples;
}
