// Stand-in (not served): Sentry Android's debug-meta loader under an R8 name; only the members that the code calls.
package O4;

public class b_2 extends io.sentry.internal.debugmeta.b_2 {
    public b_2(android.content.Context context, int kind) { super(context, kind); }
}
