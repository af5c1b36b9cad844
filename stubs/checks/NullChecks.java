// Stand-in (not served): Kotlin's Intrinsics.checkNotNull under another name; only the members that the code calls.
package checks;

public class NullChecks {
    public static void checkNotNull(Object value, String name) { if (value == null) throw new NullPointerException(name); }
}
