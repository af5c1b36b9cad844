// Stand-in (not served): media3 BundleCollectionUtil and Assertions under an R8 name; only the members that the code calls.
package Q3;

public class a_2 {
    public static s4.j0_2 s(Object creator, java.util.ArrayList<?> bundles) { return s4.j0_2.v; }
    public static void h(boolean expression) { if (!expression) throw new IllegalArgumentException(); }
}
