// Stand-in (not served): media3 DebugTraceUtil internals; only the members that the code calls.
package debug;

public class LogRegistry {
    public static final java.util.LinkedHashMap<Object, Object> events = new java.util.LinkedHashMap<>();
}
