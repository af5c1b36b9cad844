// Stand-in (not served): the record plugin's recording session; only the members that the code calls.
package stream;

public class MuxerSession {
    public android.media.AudioRecord recorder;
    public MuxerSession(EncoderConfig config, android.media.MediaFormat format) {}
    public byte[] readChunk() { return new byte[0]; }
}
