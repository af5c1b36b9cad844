// Stand-in (not served): a media3 subtitle factory under an R8 name; only the members that the code calls.
package N0;

public class d_2 {
    public static final Object d = new Object();
}
