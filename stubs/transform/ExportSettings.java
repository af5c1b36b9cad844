// Stand-in (not served): media3-transformer internals; only the members that the code calls.
package transform;

public class ExportSettings {
    public final java.util.List<Object> items = new java.util.ArrayList<>();
    public String tag;
    public String name;
    public int priority;
}
