// Stand-in (not served): media3 Extractor under an R8 name; only the members that the code calls.
package s0;

public interface k_2 {

}
