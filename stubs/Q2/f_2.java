// Stand-in (not served): media3 Bundleable.Creator under an R8 name; only the members that the code calls.
package Q2;

public interface f_2 {
    g_2 d(android.os.Bundle bundle);
}
