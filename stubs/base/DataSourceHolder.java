// Stand-in (not served): media3 internals; only the members that the code calls.
package base;

public class DataSourceHolder {
    public Object get() { return null; }
}
