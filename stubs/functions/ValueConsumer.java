// Stand-in (not served): a consumer inside a library; only the members that the code calls.
package functions;

public interface ValueConsumer {
    void accept(Object value);
}
