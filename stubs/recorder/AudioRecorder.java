// Stand-in (not served): the record plugin's recorder; only the members that the code calls.
package recorder;

public class AudioRecorder {
    public RecorderState state;
    public android.media.AudioRecord record;
    public AudioFileFormat format;
    public audio.WavFileWriter wavWriter;
    public audio.AudioChunkBuffer chunkBuffer;
    public long bytesRecorded;
    public RecordingConfig config;
    public io.flutter.plugin.common.MethodChannel channel;
}
