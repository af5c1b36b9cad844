// Stand-in (not served): a media3 extractor under an R8 name; only the members that the code calls.
package K0;

public class q_2 implements s0.k_2 {
    public q_2(Object factory, int flags) {}
}
