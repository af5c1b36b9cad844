// Stand-in (not served): a consumer inside a library; only the members that the code calls.
package consumer;

public interface ResultConsumer {
    void accept(Object value);
}
