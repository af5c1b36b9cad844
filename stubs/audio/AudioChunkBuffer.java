// Stand-in (not served): the record plugin's chunk buffer; only the members that the code calls.
package audio;

public class AudioChunkBuffer {
    public final java.util.ArrayList<byte[]> chunks = new java.util.ArrayList<>();
    public int pendingBytes;
    public void flush() {}
}
