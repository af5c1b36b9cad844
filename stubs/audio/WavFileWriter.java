// Stand-in (not served): the record plugin's WAV writer; only the members that the code calls.
package audio;

public class WavFileWriter {
    public boolean active;
    public java.io.FileOutputStream outputStream;
    public long dataSize;
}
