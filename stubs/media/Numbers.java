// Stand-in (not served): Guava Longs.constrainToRange under another name; only the members that the code calls.
package media;

public class Numbers {
    public static long clamp(long value, long min, long max) { return Math.min(Math.max(value, min), max); }
}
