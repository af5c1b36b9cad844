// Stand-in (not served): tink AesCmacParameters under an R8 name; only the members that the code calls.
package G4;

public class d_2 {

}
