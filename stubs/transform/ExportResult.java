// Stand-in (not served): media3-transformer internals; only the members that the code calls.
package transform;

public class ExportResult {
    public static long timeoutMs;
    public int pendingCount;
}
