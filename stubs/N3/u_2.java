// Stand-in (not served): media3 TrackSelectionOverrides under an R8 name; only the members that the code calls.
package N3;

public class u_2 implements Q2.g_2 {
    public u_2(s4.o0_2 overrides) {}
}
