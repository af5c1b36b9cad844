// Stand-in (not served): a tink AES-SIV variant under an R8 name; only the members that the code calls.
package D4;

public class e_2 {

}
