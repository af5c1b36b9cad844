// Stand-in (not served): a media3 text span under an R8 name; only the members that the code calls.
package f0;

public class e_2 {

}
