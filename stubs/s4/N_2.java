// Stand-in (not served): Guava ImmutableList internals under an R8 name; only the members that the code calls.
package s4;

public class N_2 {
    public static final s4.D s = new s4.D();
}
