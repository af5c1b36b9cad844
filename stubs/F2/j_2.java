// Stand-in (not served): Guava ImmutableMap.Builder under an R8 name; only the members that the code calls.
package F2;

public class j_2 {
    public j_2(int size) {}
    public void l(Object key, Object value) {}
    public Object d() { return new s4.o0_2(); }
}
