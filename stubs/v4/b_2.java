// Stand-in (not served): Guava Ints.asList under an R8 name; only the members that the code calls.
package v4;

public class b_2 extends java.util.AbstractList<Object> {
    private final int[] array; private final int start, end;
    public b_2(int start, int end, int[] array) { this.start = start; this.end = end; this.array = array; }
    public Object get(int index) { return array[start + index]; }
    public int size() { return end - start; }
}
