// Stand-in (not served): media3 FlagSet internals; only the members that the code calls.
package media;

public class Flags {
    public final android.util.SparseBooleanArray flags = new android.util.SparseBooleanArray();
    public int keyAt(int index) { return flags.keyAt(index); }
}
