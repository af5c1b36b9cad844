// Stand-in (not served): tink HMAC table under an R8 name; only the members that the code calls.
package G4;

public class k_2 {
    public static Object a(Object hash) { return hash; }
    public static Object b(K4.r0_2 type) { return type; }
}
