// Stand-in (not served): Guava RegularImmutableList under an R8 name; only the members that the code calls.
package s4;

public class j0_2 extends J_2 {
    public static final j0_2 v = new j0_2();
    public int u;
    public Object get(int index) { throw new IndexOutOfBoundsException(); }
    public int size() { return u; }
}
