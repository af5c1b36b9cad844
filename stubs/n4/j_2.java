// Stand-in (not served): a library event under an R8 name; only the members that the code calls.
package n4;

public class j_2 {

}
