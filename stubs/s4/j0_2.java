// Stand-in for Guava (RegularImmutableList under the R8 name the code uses; only the members called).
package s4;

/** v = the empty list. */
public class j0_2 extends J_2 {
    public static final j0_2 v = new j0_2();
    public int u;

    public Object get(int index) {
        throw new IndexOutOfBoundsException();
    }

    public int size() {
        return u;
    }
}
