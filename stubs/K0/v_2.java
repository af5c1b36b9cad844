// Stand-in (not served): a media3 internal under an R8 name; only the members that the code calls.
package K0;

public class v_2 {

}
