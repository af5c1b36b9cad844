// Stand-in (not served): Guava ImmutableCollection internals under an R8 name; only the members that the code calls.
package s4;

public class D {

}
