// Stand-in (not served): media3 TrackGroup under an R8 name; only the members that the code calls.
package s3;

public class c0_2 {
    public c0_2(String id, Q2.P_2[] formats) {}
}
