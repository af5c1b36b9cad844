// Stand-in (not served): Kotlin's IntProgression under an R8 name; only the members that the code calls.
package progression;

public class IntProgression {
    public final int first, last, step;
    public IntProgression(int first, int last, int step) { this.first = first; this.last = last; this.step = step; }
}
