// Stand-in (not served): Kotlin's Pair under an R8 name; only the members that the code calls.
package tuple;

public class Pair {
    public Object first;
    public Object second;
}
