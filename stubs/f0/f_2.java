// Stand-in (not served): a media3 text span under an R8 name; only the members that the code calls.
package f0;

public class f_2 {
    public static final String c = "0", d = "1";
    public String a;
    public int b;
}
