// Stand-in (not served): tink HmacParameters under an R8 name; only the members that the code calls.
package G4;

public class j_2 {

}
