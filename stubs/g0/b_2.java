// Stand-in (not served): a media3 Assertions under an R8 name; only the members that the code calls.
package g0;

public class b_2 {
    public static void l(boolean expression) { if (!expression) throw new IllegalStateException(); }
}
