// Stand-in (not served): media3 ExtractorsFactory under an R8 name; only the members that the code calls.
package s0;

public interface n_2 {
    s0.k_2[] c();
}
