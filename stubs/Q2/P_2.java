// Stand-in (not served): media3 Format under an R8 name; only the members that the code calls.
package Q2;

public class P_2 implements Q2.g_2 {
    public static final D3.a_2 Y = new D3.a_2(27);
    public static final P_2 X = new P_2(new O_2());
    public String r, s, t, z, B_3, C;
    public int u, v, w, x, D, H, I, K, N, P, Q, R, S, T, U, V;
    public i3.c_2 A;
    public long G;
    public float J, L;
    public P_2(O_2 builder) {}
}
