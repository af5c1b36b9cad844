// Stand-in (not served): a tink key under an R8 name; only the members that the code calls.
package y4;

public class b_2 {

}
