// Stand-in (not served): an R8 string-concatenation outline; only the members that the code calls.
package androidx.fragment.app;

public class F0_2 {
    public static String l(int value, String text) { return text + value; }
}
