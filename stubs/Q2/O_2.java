// Stand-in (not served): media3 Format.Builder under an R8 name; only the members that the code calls.
package Q2;

public class O_2 {
    public String a, b, c, h, j, k;
    public int d, e, f, g, l, p, q, s, v, x, y, z, A, B, C, D;
    public i3.c_2 i;
    public java.util.List<?> m;
    public U2.d_2 n;
    public long o;
    public float r, t;
    public byte[] u;
    public R3.b_2 w;
}
