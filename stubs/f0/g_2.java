// Stand-in (not served): a media3 text span under an R8 name; only the members that the code calls.
package f0;

public class g_2 {
    public static final String d = "0", e = "1", f = "2";
    public int a;
    public int b;
    public int c;
}
