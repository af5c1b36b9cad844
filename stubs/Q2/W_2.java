// Stand-in (not served): media3 MediaItem.ClippingProperties under an R8 name; only the members that the code calls.
package Q2;

public class W_2 implements Q2.g_2 {
    public static final W_2 x = new W_2();
}
