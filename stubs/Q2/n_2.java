// Stand-in (not served): media3 ExoPlaybackException under an R8 name; only the members that the code calls.
package Q2;

public class n_2 {
    public n_2(int type, Q2.N_2 cause, int errorCode) {}
}
