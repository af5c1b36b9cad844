// Stand-in (not served): media3 Bundleable under an R8 name; only the members that the code calls.
package Q2;

public interface g_2 {

}
