// Stand-in (not served): media3 MediaItem.ClippingConfiguration under an R8 name; only the members that the code calls.
package Q2;

public class V_2 {
    public static final f_2 w = bundle -> new W_2();
}
