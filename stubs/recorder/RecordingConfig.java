// Stand-in (not served): the record plugin's recording settings; only the members that the code calls.
package recorder;

public class RecordingConfig {
    public int sampleRate;
}
