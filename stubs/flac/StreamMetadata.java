// Stand-in (not served): media3 FlacStreamMetadata under another name; only the members that the code calls.
package flac;

public class StreamMetadata {
    public long sampleRate;
    public long totalSamples;
}
