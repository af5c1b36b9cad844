// Stand-in (not served): a media3 extractor under an R8 name; only the members that the code calls.
package L0;

public class d_2 implements s0.k_2 {

}
