// Stand-in (not served): a library loader under an R8 name; only the members that the code calls.
package O4;

public class d_2 extends B1.g_2 {
    public d_2(android.content.Context context, io.sentry.internal.debugmeta.b_2 providers) { super(context, providers); }
}
