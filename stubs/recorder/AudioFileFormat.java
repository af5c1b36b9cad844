// Stand-in (not served): the record plugin's output format; only the members that the code calls.
package recorder;

public enum AudioFileFormat {
    WAV, AAC
}
