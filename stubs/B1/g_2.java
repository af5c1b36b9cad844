// Stand-in (not served): a tink key builder under an R8 name; only the members that the code calls.
package B1;

public class g_2 {
    public Object s;
    public Object t;
    public Object u;
    public g_2(int kind) {}
    public g_2(android.content.Context context, io.sentry.internal.debugmeta.b_2 providers) {}
    public y4.b_2 r() { return new y4.b_2(); }
    public y4.b_2 s() { return new y4.b_2(); }
    public G4.d_2 t() { return new G4.d_2(); }
    public y4.b_2 u() { return new y4.b_2(); }
    public void N(int size) {}
}
