// Stand-in (not served): tink hash and variant constants under an R8 name; only the members that the code calls.
package G4;

public class c_2 {
    public static final Object f = new Object();
    public static final Object o = new Object();
}
