// Stand-in (not served): media3 TrackSelectionOverride under an R8 name; only the members that the code calls.
package N3;

public class t implements Q2.g_2 {
    public static final Object t_2 = new Object();
    public Object r;
    public t(s3.c0_2 group) {}
    public t(s3.c0_2 group, java.util.List<?> tracks) {}
}
