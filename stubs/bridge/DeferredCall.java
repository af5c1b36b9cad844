// Stand-in (not served): media3 internals; only the members that the code calls.
package bridge;

public class DeferredCall {
    public DeferredCall(Object owner, int kind) {}
    public DeferredCall(Object owner, Object value, int kind) {}
}
