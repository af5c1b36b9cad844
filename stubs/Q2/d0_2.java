// Stand-in (not served): media3 MediaMetadata under an R8 name; only the members that the code calls.
package Q2;

public class d0_2 implements Q2.g_2 {
    public static final d0_2 Y = new d0_2();
    public static final f_2 Z = bundle -> new d0_2();
}
