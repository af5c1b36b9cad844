// Stand-in (not served): a library future; only the members that the code calls.
package futures;

public class CancellableFuture {
    public boolean isCancelled() { return false; }
    public Object get() throws Exception { return null; }
}
