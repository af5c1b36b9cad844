// Stand-in (not served): Guava ImmutableList under an R8 name; only the members that the code calls.
package s4;

public abstract class J_2 extends java.util.AbstractList<Object> {

}
