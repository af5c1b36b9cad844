// Stand-in (not served): media3 Cue under an R8 name; only the members that the code calls.
package f0;

public class b_2 {
    public static final String q = "0", r = "1", s = "2", t = "3", u = "4", v = "5", w = "6", x = "7", y = "8", z = "9", A = "a", B = "b", C = "c", D = "d", E = "e", F = "f", G = "g", H = "h";
    public CharSequence a;
    public java.io.Serializable b;
    public java.io.Serializable c;
    public android.graphics.Bitmap d;
    public float e;
    public int f;
    public int g;
    public float h;
    public int i;
    public float j;
    public float k;
    public int l;
    public int m;
    public float n;
    public int o;
    public float p;
}
