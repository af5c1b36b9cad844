// Stand-in (not served): Guava ImmutableList under another name; only the members that the code calls.
package collect;

public class ReadOnlyList<T> extends java.util.AbstractList<T> {
    private final java.util.List<T> items;
    public ReadOnlyList(java.util.List<T> items) { this.items = new java.util.ArrayList<>(items); }
    public T get(int index) { return items.get(index); }
    public int size() { return items.size(); }
}
