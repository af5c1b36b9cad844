// Stand-in (not served): media3 FlagSet under an R8 name; only the members that the code calls.
package Q3;

public class g_2 {

}
