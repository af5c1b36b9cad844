// Stand-in (not served): a null check inside a library; only the members that the code calls.
package guard;

public class Require {
    public static void notNull(Object value) { if (value == null) throw new NullPointerException(); }
}
