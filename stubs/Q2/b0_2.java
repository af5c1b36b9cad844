// Stand-in (not served): media3 MediaItem under an R8 name; only the members that the code calls.
package Q2;

public class b0_2 implements Q2.g_2 {
    public b0_2(String id, W_2 clipping, Object playback, Y_2 live, d0_2 metadata) {}
}
