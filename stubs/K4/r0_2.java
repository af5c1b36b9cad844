// Stand-in (not served): a tink OutputPrefixType under an R8 name; only the members that the code calls.
package K4;

public class r0_2 {
    public int b() { return 0; }
}
