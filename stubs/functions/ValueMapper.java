// Stand-in (not served): a function inside a library; only the members that the code calls.
package functions;

public interface ValueMapper {
    Object apply(Object value);
}
