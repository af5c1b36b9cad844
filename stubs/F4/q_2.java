// Stand-in (not served): a tink parameters builder under an R8 name; only the members that the code calls.
package F4;

public class q_2 {
    public Object s;
    public Object t_2;
    public Object u;
    public Object v;
    public q_2(int kind, boolean flag) {}
    public G4.j_2 d() { return new G4.j_2(); }
}
