// Stand-in (not served): media3 CustomSpanBundler under an R8 name; only the members that the code calls.
package f0;

public class d_2 {
    public static final String a = "spans";
    public static android.os.Bundle a(android.text.Spanned spanned, Object span, int type, android.os.Bundle data) { return new android.os.Bundle(); }
}
