// Stand-in (not served): media3 HeartRating under an R8 name; only the members that the code calls.
package Q2;

public class Q_2 implements Q2.g_2 {
    public Q_2() {}
    public Q_2(boolean value) {}
}
