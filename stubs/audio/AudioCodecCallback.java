// Stand-in (not served): the record plugin's codec callback; only the members that the code calls.
package audio;

public class AudioCodecCallback extends android.media.MediaCodec.Callback {
    public AudioCodecCallback(AudioEncoder encoder) {}
    public void onInputBufferAvailable(android.media.MediaCodec codec, int index) {}
    public void onOutputBufferAvailable(android.media.MediaCodec codec, int index, android.media.MediaCodec.BufferInfo info) {}
    public void onError(android.media.MediaCodec codec, android.media.MediaCodec.CodecException e) {}
    public void onOutputFormatChanged(android.media.MediaCodec codec, android.media.MediaFormat format) {}
}
