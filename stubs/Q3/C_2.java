// Stand-in (not served): media3 Util under an R8 name; only the members that the code calls.
package Q3;

public class C_2 {
    public static final int a = android.os.Build.VERSION.SDK_INT;
}
