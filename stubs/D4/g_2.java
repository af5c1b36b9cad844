// Stand-in (not served): a tink AES-SIV serialization table under an R8 name; only the members that the code calls.
package D4;

public class g_2 {
    public static final java.util.Map<Object, Object> e = new java.util.HashMap<>();
}
