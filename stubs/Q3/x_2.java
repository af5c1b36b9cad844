// Stand-in (not served): a media3 internal under an R8 name; only the members that the code calls.
package Q3;

public class x_2 {

}
