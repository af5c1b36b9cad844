// Stand-in (not served): Kotlin's ranges helpers under an R8 name; only the members that the code calls.
package ranges;

public class Ranges {
    public static progression.IntProgression until(int from, int to) { return new progression.IntProgression(from, to - 1, 1); }
}
