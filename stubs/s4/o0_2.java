// Stand-in (not served): Guava ImmutableMap under an R8 name; only the members that the code calls.
package s4;

public class o0_2 {

}
