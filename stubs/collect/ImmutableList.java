// Stand-in (not served): Guava's ImmutableList under the name the merged code uses; only the members that the code calls.
package collect;

public class ImmutableList {
    private final java.util.List<Object> items;
    private ImmutableList(java.util.List<?> items) { this.items = new java.util.ArrayList<>(items); }
    public static ImmutableList copyOf(java.util.List<?> items) { return new ImmutableList(items); }
    public int size() { return items.size(); }
    public boolean isEmpty() { return items.isEmpty(); }
    public Object get(int index) { return items.get(index); }
}
