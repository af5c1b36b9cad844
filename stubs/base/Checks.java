// Stand-in (not served): media3 Assertions internals; only the members that the code calls.
package base;

public class Checks {
    public static void checkNonNegative(boolean expression) { if (!expression) throw new IllegalArgumentException(); }
    public static void checkArgument(String message, boolean expression) { if (!expression) throw new IllegalArgumentException(message); }
    public static void checkState(boolean expression) { if (!expression) throw new IllegalStateException(); }
}
