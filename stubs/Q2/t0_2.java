// Stand-in (not served): media3 Player.Listener under an R8 name; only the members that the code calls.
package Q2;

public interface t0_2 {
    void E(Q2.n_2 error);
    void i();
}
