// Stand-in (not served): tink AES-CMAC variant table under an R8 name; only the members that the code calls.
package G4;

public class e_2 {
    public static Object a(K4.r0_2 type) { return type; }
}
