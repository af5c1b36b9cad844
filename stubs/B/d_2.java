// Stand-in (not served): an R8 string-size outline; only the members that the code calls.
package B;

public class d_2 {
    public static int f(int size, String text) { return size + text.length(); }
}
