// Stand-in (not served): media3 HandlerWrapper internals; only the members that the code calls.
package base;

public class HandlerWrapper {
    public void post(int what, Object message) {}
    public void flush() {}
}
