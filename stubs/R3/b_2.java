// Stand-in (not served): media3 ColorInfo under an R8 name; only the members that the code calls.
package R3;

public class b_2 {
    public b_2(int space, int range, int transfer, byte[] hdrStaticInfo) {}
}
