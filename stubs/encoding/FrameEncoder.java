// Stand-in (not served): the record plugin's encoder; only the members that the code calls.
package encoding;

public class FrameEncoder {
    public void prepare() throws Exception {}
    public void encode(byte[] chunk) throws Exception {}
}
