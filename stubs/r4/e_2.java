// Stand-in (not served): Guava's Function under an R8 name; only the members that the code calls.
package r4;

public interface e_2 {
    Object apply(Object value);
}
