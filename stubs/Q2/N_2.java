// Stand-in (not served): a media3 timeout exception under an R8 name; only the members that the code calls.
package Q2;

public class N_2 extends RuntimeException {
    public N_2(String message) { super(message); }
}
