// Stand-in (not served): Guava ImmutableList.builder under another name; only the members that the code calls.
package collect;

public class ListFactory {
    public static <T> Builder<T> builder() { return new Builder<>(); }
    public static class Builder<T> { private final java.util.ArrayList<T> items = new java.util.ArrayList<>(); public Builder<T> add(T item) { items.add(item); return this; } public ReadOnlyList<T> build() { return new ReadOnlyList<>(items); } }
}
