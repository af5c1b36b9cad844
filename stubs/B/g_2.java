// Stand-in (not served): a tink secret-bytes holder under an R8 name; only the members that the code calls.
package B;

public class g_2 {
    public g_2(Object value, int kind) {}
}
