// Stand-in (not served): media3-transformer internals; only the members that the code calls.
package transform;

public class MuxerOwner {
    public ExportSettings settings;
    public Object pending;
    public int state;
    public ExportResult result;
    public ItemSequenceBuilder builder;
    public ItemSequenceBuilder composition;
    public java.util.Timer watchdog;
    public static void advance(MuxerOwner owner) {}
}
